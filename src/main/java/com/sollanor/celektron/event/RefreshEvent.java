package com.sollanor.celektron.event;

/**
 * 界面刷新事件
 */
public class RefreshEvent {
    /**
     * 刷新页面的事件标志
     * 无事件
     * 1 code:8025的时候发送
     * 2 蓝牙链接的时候
     * 3 没刷新的时候

     */
    public int eventType;
    public boolean data;
}
