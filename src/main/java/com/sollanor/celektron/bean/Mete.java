package com.sollanor.celektron.bean;

/**
 * One meter check item: its name and its state (1 means abnormal).
 */
public class Mete {
    private String key;
    private int value;

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
