package com.sollanor.celektron.event;

/**
 * 蓝牙断开事件
 */
public class DisconnectEvent {
    /**
     * 蓝牙链接
     */
    public int isGPRS;

}
