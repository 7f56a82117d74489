package com.sollanor.celektron.bean;

/**
 * Push switches per message kind (device, notice, activity, other); 1 means on.
 */
public class PushSettings {
    private int dvc;
    private int notify;
    private int activity;
    private int other;

    public int getDvc() {
        return dvc;
    }

    public int getNotify() {
        return notify;
    }

    public int getActivity() {
        return activity;
    }

    public int getOther() {
        return other;
    }
}
