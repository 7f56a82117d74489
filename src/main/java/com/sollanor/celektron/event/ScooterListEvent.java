package com.sollanor.celektron.event;

/**
 * 设备更改界面给首页发送事件
 */
public class ScooterListEvent {

    /**
     * true 没有绑定踏板车时
     * false 绑定踏板车时
     */
    public boolean isUnbound;

}
