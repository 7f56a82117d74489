/*
 * Event object with no fields; its type alone marks a range unit switch.
 */
package com.sollanor.celektron.event;

/**
 * 续航单位切换事件
 */
public class RangeUnitChangeEvent {
    public RangeUnitChangeEvent() {

    }

}
