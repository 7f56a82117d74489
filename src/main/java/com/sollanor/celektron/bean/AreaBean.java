package com.sollanor.celektron.bean;

/**
 * A region the user can follow, by id and name.
 */
public class AreaBean {
    private int id;
    private String areaName;

    public int getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }
}
