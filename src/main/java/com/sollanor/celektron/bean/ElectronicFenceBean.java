/*
 * Carries a fence distance and two location strings between Android components by implementing
 * Parcelable. writeToParcel writes the int and then the two strings, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.sollanor.celektron.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ElectronicFenceBean implements Parcelable {

    /**
     * 电子围栏距离
     */
    private int electronicFenceDistance;
    /**
     * 车辆位置
     */
    private String vehicleGps;
    /**
     * 围栏的经纬度
     */
    private String elecFenceGps;

    public ElectronicFenceBean(){

    }

    /**
     * Must read in exactly the order writeToParcel writes; adding or reordering a field on one
     * side only would shift every later read onto the wrong value.
     */
    protected ElectronicFenceBean(Parcel in) {
        electronicFenceDistance = in.readInt();
        vehicleGps = in.readString();
        elecFenceGps = in.readString();
    }

    /**
     * Android looks up this static field by name when rebuilding objects from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<ElectronicFenceBean> CREATOR = new Creator<ElectronicFenceBean>() {
        @Override
        public ElectronicFenceBean createFromParcel(Parcel in) {
            return new ElectronicFenceBean(in);
        }

        @Override
        public ElectronicFenceBean[] newArray(int size) {
            return new ElectronicFenceBean[size];
        }
    };

    public int getElectronicFenceDistance() {
        return electronicFenceDistance;
    }

    public void setElectronicFenceDistance(int fenceDistance) {
        this.electronicFenceDistance = fenceDistance;
    }

    public String getVehicleGps() {
        return vehicleGps;
    }

    public void setVehicleGps(String vehicleGsp) {
        this.vehicleGps = vehicleGsp;
    }

    public String getElecFenceGps() {
        return elecFenceGps;
    }

    public void setElecFenceGps(String fenceGps) {
        this.elecFenceGps = fenceGps;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(electronicFenceDistance);
        parcel.writeString(vehicleGps);
        parcel.writeString(elecFenceGps);
    }
}
