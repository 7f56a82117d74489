/*
 * Holds one battery status snapshot for a vehicle device, mostly as primitive ints with getters
 * and setters. It has no parceling or serialization of its own, so data reaches it only through
 * its setters or through code outside it. Unset numeric fields read as 0.
 */
package com.sollanor.celektron.bean;

public class BatteryInfo {
    /**
     * Primitive, so an unset id is 0, not null.
     */
    private int id;
    private String deviceNo;//电车设备号
    private int type;//类型
    private int remainingBattery;//剩余电量
    private int remainingMileage;//剩余里程
    private int cycle;//充放电循环次数
    /**
     * Kept apart from remainingBattery, and nothing here reconciles the two values; a caller
     * chooses which one to show.
     */
    private int vcuRemainingBattery;//车机剩余电量
    private int remainingChargeTime;//剩余充电时间
    /**
     * Stored as an int flag rather than a boolean. This class does not define which values mean
     * charging.
     */
    private int isCharge;//是否充电中
    private int temperature;//温度

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getVcuRemainingBattery() {
        return vcuRemainingBattery;
    }

    public void setVcuRemainingBattery(int vcuRemainingBattery) {
        this.vcuRemainingBattery = vcuRemainingBattery;
    }

    public int getRemainingChargeTime() {
        return remainingChargeTime;
    }

    public void setRemainingChargeTime(int remainingChargeTime) {
        this.remainingChargeTime = remainingChargeTime;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
