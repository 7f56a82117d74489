package com.sollanor.celektron.bean;

import java.io.Serializable;

/**
 * Firmware state of each vehicle component (motor controller, VCU, meter, alarm, BMS, light).
 * Serializable because it travels in a Bundle to the version screen.
 */
public class FirmwareVersion implements Serializable {
    private PartBean motorController;
    private PartBean vcu;
    private PartBean meter;
    private PartBean alarm;
    private PartBean bms;
    private PartBean light;

    public PartBean getMotorController() {
        return motorController;
    }

    public PartBean getVcu() {
        return vcu;
    }

    public PartBean getMeter() {
        return meter;
    }

    public PartBean getAlarm() {
        return alarm;
    }

    public PartBean getBms() {
        return bms;
    }

    public PartBean getLight() {
        return light;
    }

    /**
     * One component: its current version, the upgrade remark and the pending upgrade (null when
     * none is pending).
     */
    public static class PartBean implements Serializable {
        private String version;
        private String remark;
        private UpBean up;

        public String getVersion() {
            return version;
        }

        public String getRemark() {
            return remark;
        }

        public UpBean getUp() {
            return up;
        }
    }

    /**
     * A pending upgrade: its OTA id, the new version and when it was published.
     */
    public static class UpBean implements Serializable {
        private int id;
        private String newVersion;
        private long gmtCreate;

        public int getId() {
            return id;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }
    }
}
