/*
 * Integer codes for connection and scan progress, of the kind EbikeBleEvent.updateConnectState
 * takes. The values are not contiguous: they run from 0x01 to 0x06 and then jump to 0x09 for
 * scanning, so they must not be used as an index range.
 */
package com.sollanor.celektron.bluetooth.event;

public class BleConnectType {
    /**
     * 已连接
     */
    public static final int CONNECTED = 0x01;
    /**
     * 已断开连接
     */
    public static final int DISCONNECT = 0x02;
    /**
     * 连接中
     */
    public static final int CONNECTING = 0x03;
    /**
     * 连接失败
     */
    public static final int CONNECT_FAILED = 0x04;
    /**
     * 已搜索到并开始配对
     */
    public static final int CONNECT_PARING = 0x05;

    /**
     * 搜索失败
     */
    public static final int SEARCH_FAILED = 0x06;

    /**
     * 正在扫描
     */
    public static final int SCANNING = 0x09;
}
