/*
 * Holds a vehicle's detail record: its ids, the vehicle unit and motor numbers, firmware version,
 * model, battery ratings, owner flag and two update times. It is Serializable with no declared
 * serialVersionUID, so changing its fields changes the stream identity that the JVM derives. Apart
 * from toString, it only stores and returns values.
 */
package com.sollanor.celektron.bean;

import java.io.Serializable;

public class EbikeInfo implements Serializable {

    private String identifier;//订车编号

    private String motorNo;//电机

    private String vcuNo;//车机no

    /**
     * A primitive long, so it reads 0 when the source gives no update time. The unit is not
     * defined here.
     */
    private long gmtGps;//车机更新时间

    /**
     * An int flag, as in Ebike; its value meanings are not defined here.
     */
    private int isOwner;//是否车主

    private String nickName;//昵称

    private String vcuVersion;//车机版本号

    private String model;//车辆型号

    private String deviceNo;//设备no

    /**
     * Capacity and voltage are strings, not numbers, so callers must parse them and handle null or
     * non-numeric text.
     */
    private String batteryCapacity;//电池容量

    private String batteryVoltage;//电池电压

    /**
     * Also a primitive long, kept separately from gmtGps; nothing here compares the two times.
     */
    private long gmtGsm;//设备更新时间

    /**
     * Boxed Integer here but primitive int in EbikeCondition. Passing a null getEquiType() into
     * EbikeCondition.setEquiType would throw NullPointerException on unboxing.
     */
    private Integer equiType;//设备类型

    public Integer getEquiType() {
        return equiType;
    }

    public void setEquiType(Integer equiType) {
        this.equiType = equiType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMotorNo() {
        return motorNo;
    }

    public void setMotorNo(String motorNo) {
        this.motorNo = motorNo;
    }

    public String getVcuNo() {
        return vcuNo;
    }

    public void setVcuNo(String vcuNo) {
        this.vcuNo = vcuNo;
    }

    public long getGmtGps() {
        return gmtGps;
    }

    public void setGmtGps(long gmtGps) {
        this.gmtGps = gmtGps;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVcuVersion() {
        return vcuVersion;
    }

    public void setVcuVersion(String vcuVersion) {
        this.vcuVersion = vcuVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public long getGmtGsm() {
        return gmtGsm;
    }

    public void setGmtGsm(long gmtGsm) {
        this.gmtGsm = gmtGsm;
    }

    public String getBatteryCapacity() {
        return batteryCapacity;
    }

    public void setBatteryCapacity(String batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }


    /**
     * Includes equiType as-is, so an unset value prints as "null".
     */
    @Override
    public String toString() {
        return "EbikeInfo{" +
                "identifier='" + identifier + '\'' +
                ", motorNo='" + motorNo + '\'' +
                ", vcuNo='" + vcuNo + '\'' +
                ", gmtGps=" + gmtGps +
                ", isOwner=" + isOwner +
                ", nickName='" + nickName + '\'' +
                ", vcuVersion='" + vcuVersion + '\'' +
                ", model='" + model + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", batteryCapacity='" + batteryCapacity + '\'' +
                ", batteryVoltage='" + batteryVoltage + '\'' +
                ", gmtGsm=" + gmtGsm +
                ", equiType=" + equiType +
                '}';
    }
}
