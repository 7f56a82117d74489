/*
 * Holds a live status snapshot for one vehicle: identity, battery, lock and alarm flags, position
 * and signal readings, plus the linked device type and id. It travels between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must list the same twenty fields in
 * the same order with matching read and write types, and CREATOR connects Android's unparceling to
 * that constructor.
 */
package com.sollanor.celektron.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆信息
 */
public class EbikeCondition implements Parcelable {


    private String deviceNo;//设备ID
    private String bluetoothMac;//蓝牙MAC
    private String img;//图片

    private int remainingBattery;//剩余电量
    private int remainingMileage;//剩余里程
    private int temperature;//温度值

    /**
     * These lock, alarm, power and charge states are int flags. Their value meanings are not
     * defined in this class.
     */
    private int isDeviceLock;//电车锁
    private int isAlarm;//报警状态
    private int isSeatLock;//坐垫锁
    private int remoteStatus;//是否断电
    private int isCharge;//是否充电状态

    /**
     * Coordinates are kept as strings, so a caller must parse them before doing math. A null
     * string survives a parcel as null.
     */
    private String longitude;//经度
    private String latitude; //纬度

    /**
     * The only long field. It must be written with writeLong and read with readLong; mixing in an
     * int call would shift every field after it.
     */
    private long gmtGps;//GPS更新时间
    private int gpsSignal;//GPS信号
    private int gsmSignal;//GSM信号

    private int batteryType;//电池类型
    private String vcuNo;//车辆编号

    /**
     * equiType and equiNo are the last two parcel slots. Fields added later belong after them in
     * both parcel methods.
     */
    private int equiType;//设备类型
    private String equiNo;//设备id

    /**
     * Declaring the Parcel constructor removes the implicit no-argument one, so this empty
     * constructor is what lets other code create an instance with new and fill it through setters.
     */
    public EbikeCondition() {
    }

    public String getEquiNo() {
        return equiNo;
    }

    public void setEquiNo(String equiNo) {
        this.equiNo = equiNo;
    }

    public int getEquiType() {
        return equiType;
    }

    public void setEquiType(int equiType) {
        this.equiType = equiType;
    }

    public String getVcuNo() {
        return vcuNo;
    }

    public void setVcuNo(String vcuNo) {
        this.vcuNo = vcuNo;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getRemainingBattery() {
        return remainingBattery;
    }

    public void setRemainingBattery(int remainingBattery) {
        this.remainingBattery = remainingBattery;
    }

    public int getRemainingMileage() {
        return remainingMileage;
    }

    public void setRemainingMileage(int remainingMileage) {
        this.remainingMileage = remainingMileage;
    }

    public int getIsDeviceLock() {
        return isDeviceLock;
    }

    public void setIsDeviceLock(int isDeviceLock) {
        this.isDeviceLock = isDeviceLock;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getIsSeatLock() {
        return isSeatLock;
    }

    public void setIsSeatLock(int isSeatLock) {
        this.isSeatLock = isSeatLock;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getGmtGps() {
        return gmtGps;
    }

    public void setGmtGps(long gmtGps) {
        this.gmtGps = gmtGps;
    }

    public int getGpsSignal() {
        return gpsSignal;
    }

    public void setGpsSignal(int gpsSignal) {
        this.gpsSignal = gpsSignal;
    }

    public int getGsmSignal() {
        return gsmSignal;
    }

    public void setGsmSignal(int gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * Prints equiType and equiNo first, which differs from the parcel order. Only log output
     * depends on this ordering.
     */
    @Override
    public String toString() {
        return "EbikeCondition{" +
                "equiType=" + equiType +
                ", equiNo='" + equiNo + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", img='" + img + '\'' +
                ", remainingBattery=" + remainingBattery +
                ", remainingMileage=" + remainingMileage +
                ", temperature=" + temperature +
                ", isDeviceLock=" + isDeviceLock +
                ", isAlarm=" + isAlarm +
                ", isSeatLock=" + isSeatLock +
                ", remoteStatus=" + remoteStatus +
                ", isCharge=" + isCharge +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", gmtGps=" + gmtGps +
                ", gpsSignal=" + gpsSignal +
                ", gsmSignal=" + gsmSignal +
                ", batteryType=" + batteryType +
                ", vcuNo='" + vcuNo + '\'' +
                '}';
    }


    /**
     * The read order is three strings, eight ints, two strings, one long, three ints, a string, an
     * int and a string. This mirrors writeToParcel slot for slot, since a Parcel is read
     * positionally.
     */
    protected EbikeCondition(Parcel in) {
        deviceNo = in.readString();
        bluetoothMac = in.readString();
        img = in.readString();
        remainingBattery = in.readInt();
        remainingMileage = in.readInt();
        temperature = in.readInt();
        isDeviceLock = in.readInt();
        isAlarm = in.readInt();
        isSeatLock = in.readInt();
        remoteStatus = in.readInt();
        isCharge = in.readInt();
        longitude = in.readString();
        latitude = in.readString();
        gmtGps = in.readLong();
        gpsSignal = in.readInt();
        gsmSignal = in.readInt();
        batteryType = in.readInt();
        vcuNo = in.readString();
        equiType = in.readInt();
        equiNo = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances; newArray
     * supports reading typed arrays.
     */
    public static final Creator<EbikeCondition> CREATOR = new Creator<EbikeCondition>() {
        @Override
        public EbikeCondition createFromParcel(Parcel in) {
            return new EbikeCondition(in);
        }

        @Override
        public EbikeCondition[] newArray(int size) {
            return new EbikeCondition[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are among the written fields, so no content flags are set.
        return 0;
    }

    /**
     * The flags argument i is not consulted. Every field is written flat in declaration order, and
     * all numeric fields are primitives, so no null checks are needed.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceNo);
        parcel.writeString(bluetoothMac);
        parcel.writeString(img);
        parcel.writeInt(remainingBattery);
        parcel.writeInt(remainingMileage);
        parcel.writeInt(temperature);
        parcel.writeInt(isDeviceLock);
        parcel.writeInt(isAlarm);
        parcel.writeInt(isSeatLock);
        parcel.writeInt(remoteStatus);
        parcel.writeInt(isCharge);
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeLong(gmtGps);
        parcel.writeInt(gpsSignal);
        parcel.writeInt(gsmSignal);
        parcel.writeInt(batteryType);
        parcel.writeString(vcuNo);
        parcel.writeInt(equiType);
        parcel.writeString(equiNo);
    }
}
