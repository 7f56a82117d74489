/*
 * Integer tags passed as the what argument of EbikeBleProtocol.EbikeControlCallback, naming which
 * state a value describes. The parsers there send ALARM, START, SEAT, REMOTE_CONTROL, DEVICE_INFO
 * and VOLTAGE.
 */
package com.sollanor.celektron.bluetooth.data;

public class BleControlType {
    /**
     * 防盗
     */
    public static final int ALARM = 1;
    /**
     * 启动
     */
    public static final int START = 2;
    /**
     * 座桶
     */
    public static final int SEAT = 3;
    /**
     * 遥控
     */
    public static final int REMOTE_CONTROL = 4;

    /**
     * 遥控数据
     */
    public static final int REMOTE_STATE = 5;

    /**
     * 设备信息
     */
    public static final int DEVICE_INFO = 9;
    /**
     * 电压信息
     */
    public static final int VOLTAGE = 10;
}
