/*
 * Event object with no fields; its type alone marks a device change.
 */
package com.sollanor.celektron.event;

/**
 * 更换设备事件
 */
public class ChangeVcuEvent {

    public ChangeVcuEvent() {
    }
}
