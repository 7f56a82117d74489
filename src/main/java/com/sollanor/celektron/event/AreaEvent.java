package com.sollanor.celektron.event;

/**
 * 选择关注列表区事件
 */
public class AreaEvent {
    /**
     * 哪个区
     */
    public int areaId;

    /**
     * 哪个区名称
     */
    public String areaName;


}
