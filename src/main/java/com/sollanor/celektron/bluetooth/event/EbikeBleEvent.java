package com.sollanor.celektron.bluetooth.event;

public interface EbikeBleEvent {

    /**
     * 启动蓝牙
     */
    void setBlueEnable(boolean enable);

    /**
     * 更新连接状态
     */
    void updateConnectState(int connectType);

    /**
     * 请求相应的权限
     * @param permission
     */
    void requestPermission(String permission);

    /**
     * 蓝牙协议状态
     * @param type
     * @param value
     */
    void setEbikeControlUpdate(int type, Object value);
}
