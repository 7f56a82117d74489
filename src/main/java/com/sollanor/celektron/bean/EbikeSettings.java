/*
 * Holds one device's settings as a plain mutable value: an outer holder wraps a single nested
 * record of int fields plus a device identifier string, a six-character string and a long. The
 * nested record gives every field a fixed starting value, so code that builds one and sets only
 * some fields gets those starting values for the rest. Neither class checks anything: reads and
 * writes go straight to the fields. The two toString methods nest, so printing the holder prints
 * every field of the record.
 */
package com.sollanor.celektron.bean;

/**
 * Wrapper with a single field and no constructor of its own, so setting stays null until
 * setSetting is called.
 */
public class EbikeSettings {

    private SettingBean setting;

    /**
     * Returns the stored reference itself, so changes made through it show up in this holder;
     * callers must handle null when nothing was set.
     */
    public SettingBean getSetting() {
        return setting;
    }

    /**
     * Accepts null and replaces any earlier record without copying it.
     */
    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    @Override
    public String toString() {
        // String concatenation turns a null setting into the text "null" instead of throwing;
        // otherwise it calls SettingBean.toString.
        return "EbikeSettings{" +
                "setting=" + setting +
                '}';
    }


    /**
     * Static nested record, so it can be created without an outer instance; its implicit
     * no-argument constructor applies the field initializers below.
     */
    public static class SettingBean {

        /**
         * id and gmtModify have no initializer and start at 0; deviceNo starts as null.
         */
        private int id;
        private String deviceNo;
        /**
         * A fresh record reports 0 for the meter, atmosphere, automatic, delay, brake and two
         * volume fields. It reports 1 for lightOffDelayTime, the five sound switches, the three
         * controller fields and securityAlarmSensitivity, and 2 for sosAlarmMode.
         */
        private int meterColor = 0;
        private int meterBrightness = 0;
        private int lightAtmosphere = 0;
        /**
         * Starts as the six-character string "000000"; the setter accepts any string, including
         * null, with no length or format check.
         */
        private String lightAtmosphereColor = "000000";
        private int lightAutomatic = 0;
        private int lightOffDelay = 0;
        private int lightOffDelayTime = 1;
        private int lightBrake = 0;
        private int soundSceneMode = 1;
        private int soundUnlock = 1;
        private int soundLock = 1;
        private int soundAlarm = 1;
        private int soundTurnLight = 1;
        private int soundAlarmVolume = 0;
        private int soundWarnVolume = 0;
        private int controllerAbs = 1;
        private int controllerShift = 1;
        private int securityAlarmSensitivity = 1;
        private int controllerSpeedUp = 1;
        /**
         * Held as a long, unlike the int fields, so it can keep values beyond the int range; it
         * stays 0 until setGmtModify is called.
         */
        private long gmtModify;
        private int sosAlarmMode = 2;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public int getMeterColor() {
            return meterColor;
        }

        /**
         * Like every setter here, it stores the argument as given, so negative or out-of-range
         * codes pass through unchanged.
         */
        public void setMeterColor(int meterColor) {
            this.meterColor = meterColor;
        }

        public int getMeterBrightness() {
            return meterBrightness;
        }

        public void setMeterBrightness(int meterBrightness) {
            this.meterBrightness = meterBrightness;
        }

        public int getLightAtmosphere() {
            return lightAtmosphere;
        }

        public void setLightAtmosphere(int lightAtmosphere) {
            this.lightAtmosphere = lightAtmosphere;
        }

        public String getLightAtmosphereColor() {
            return lightAtmosphereColor;
        }

        public void setLightAtmosphereColor(String lightAtmosphereColor) {
            this.lightAtmosphereColor = lightAtmosphereColor;
        }

        public int getLightAutomatic() {
            return lightAutomatic;
        }

        public void setLightAutomatic(int lightAutomatic) {
            this.lightAutomatic = lightAutomatic;
        }

        public int getLightOffDelay() {
            return lightOffDelay;
        }

        public void setLightOffDelay(int lightOffDelay) {
            this.lightOffDelay = lightOffDelay;
        }

        public int getLightOffDelayTime() {
            return lightOffDelayTime;
        }

        /**
         * No lower bound is enforced, so 0 or a negative value can replace the default of 1.
         */
        public void setLightOffDelayTime(int lightOffDelayTime) {
            this.lightOffDelayTime = lightOffDelayTime;
        }

        public int getLightBrake() {
            return lightBrake;
        }

        public void setLightBrake(int lightBrake) {
            this.lightBrake = lightBrake;
        }

        public int getSoundSceneMode() {
            return soundSceneMode;
        }

        public void setSoundSceneMode(int soundSceneMode) {
            this.soundSceneMode = soundSceneMode;
        }

        public int getSoundUnlock() {
            return soundUnlock;
        }

        public void setSoundUnlock(int soundUnlock) {
            this.soundUnlock = soundUnlock;
        }

        public int getSoundLock() {
            return soundLock;
        }

        public void setSoundLock(int soundLock) {
            this.soundLock = soundLock;
        }

        public int getSoundAlarm() {
            return soundAlarm;
        }

        public void setSoundAlarm(int soundAlarm) {
            this.soundAlarm = soundAlarm;
        }

        public int getSoundTurnLight() {
            return soundTurnLight;
        }

        public void setSoundTurnLight(int soundTurnLight) {
            this.soundTurnLight = soundTurnLight;
        }

        public int getSoundAlarmVolume() {
            return soundAlarmVolume;
        }

        public void setSoundAlarmVolume(int soundAlarmVolume) {
            this.soundAlarmVolume = soundAlarmVolume;
        }

        public int getSoundWarnVolume() {
            return soundWarnVolume;
        }

        public void setSoundWarnVolume(int soundWarnVolume) {
            this.soundWarnVolume = soundWarnVolume;
        }

        public int getControllerAbs() {
            return controllerAbs;
        }

        public void setControllerAbs(int controllerAbs) {
            this.controllerAbs = controllerAbs;
        }

        public int getControllerShift() {
            return controllerShift;
        }

        public void setControllerShift(int controllerShift) {
            this.controllerShift = controllerShift;
        }

        public int getSecurityAlarmSensitivity() {
            return securityAlarmSensitivity;
        }

        public void setSecurityAlarmSensitivity(int securityAlarmSensitivity) {
            this.securityAlarmSensitivity = securityAlarmSensitivity;
        }

        public int getControllerSpeedUp() {
            return controllerSpeedUp;
        }

        public void setControllerSpeedUp(int controllerSpeedUp) {
            this.controllerSpeedUp = controllerSpeedUp;
        }

        public long getGmtModify() {
            return gmtModify;
        }

        public void setGmtModify(long gmtModify) {
            this.gmtModify = gmtModify;
        }

        public int getSosAlarmMode() {
            return sosAlarmMode;
        }

        /**
         * The only field whose starting value is 2, so an unset record reports 2 here rather than
         * 0 or 1.
         */
        public void setSosAlarmMode(int sosAlarmMode) {
            this.sosAlarmMode = sosAlarmMode;
        }

        @Override
        public String toString() {
            // Lists the fields in declaration order; the two String fields are wrapped in single
            // quotes, and a null one prints as 'null'.
            return "SettingBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", meterColor=" + meterColor +
                    ", meterBrightness=" + meterBrightness +
                    ", lightAtmosphere=" + lightAtmosphere +
                    ", lightAtmosphereColor='" + lightAtmosphereColor + '\'' +
                    ", lightAutomatic=" + lightAutomatic +
                    ", lightOffDelay=" + lightOffDelay +
                    ", lightOffDelayTime=" + lightOffDelayTime +
                    ", lightBrake=" + lightBrake +
                    ", soundSceneMode=" + soundSceneMode +
                    ", soundUnlock=" + soundUnlock +
                    ", soundLock=" + soundLock +
                    ", soundAlarm=" + soundAlarm +
                    ", soundTurnLight=" + soundTurnLight +
                    ", soundAlarmVolume=" + soundAlarmVolume +
                    ", soundWarnVolume=" + soundWarnVolume +
                    ", controllerAbs=" + controllerAbs +
                    ", controllerShift=" + controllerShift +
                    ", securityAlarmSensitivity=" + securityAlarmSensitivity +
                    ", controllerSpeedUp=" + controllerSpeedUp +
                    ", gmtModify=" + gmtModify +
                    ", sosAlarmMode=" + sosAlarmMode +
                    '}';
        }
    }
}
