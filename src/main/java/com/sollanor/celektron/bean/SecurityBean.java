/*
 * Wraps a single int alarm sensitivity that starts at 0 and is stored without any range check;
 * toString prints it in labelled form.
 */
package com.sollanor.celektron.bean;

public class SecurityBean {

    private int alarmSensitivity;

    public int getAlarmSensitivity() {
        return alarmSensitivity;
    }

    public void setAlarmSensitivity(int alarmSensitivity) {
        this.alarmSensitivity = alarmSensitivity;
    }

    @Override
    public String toString() {
        return "SecurityBean{" +
                "alarmSensitivity=" + alarmSensitivity +
                '}';
    }
}
