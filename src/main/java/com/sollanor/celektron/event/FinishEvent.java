/*
 * Event object with no fields; its type alone asks the current page to close.
 */
package com.sollanor.celektron.event;

/**
 * 通知结束当前页面的事件的事件
 */
public class FinishEvent {
    public FinishEvent() {
    }
}
