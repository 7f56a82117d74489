/*
 * Event holding one MQTT message as a string in its data field.
 */
package com.sollanor.celektron.event;

/**
 * MQTT消息事件
 */
public class MqttEvent {
    public String data;
}
