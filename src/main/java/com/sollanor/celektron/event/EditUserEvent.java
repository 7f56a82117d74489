package com.sollanor.celektron.event;

/**
 * me页的老司机认证跟编辑用户信息事件
 */
public class EditUserEvent {
    /**
     * eventType = 1 老司机认证
     *           = 2 编辑用户信息
     */
    public int eventType ;
    public String data;
}
