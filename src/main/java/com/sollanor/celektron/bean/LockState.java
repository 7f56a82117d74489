/*
 * Holds three int status values with no checks and no toString; each starts at 0, so a fresh
 * instance cannot be told apart from one whose values were all set to 0.
 */
package com.sollanor.celektron.bean;

public class LockState {

    private int isDeviceLock;
    private int isAlarm;
    private int remoteStatus;

    public int getIsDeviceLock() {
        return isDeviceLock;
    }

    public void setIsDeviceLock(int isDeviceLock) {
        this.isDeviceLock = isDeviceLock;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
    }
}
