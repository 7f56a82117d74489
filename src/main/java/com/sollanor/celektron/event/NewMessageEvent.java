/*
 * Event whose single flag tells the home page whether new messages exist.
 */
package com.sollanor.celektron.event;

/**
 * 有新消息主页提醒事件
 */
public class NewMessageEvent {
    public boolean hasNewMessage;

}
