/*
 * Presenter contract for the main bike screen; besides status, statistics, location, lock, alarm,
 * remote and bike-switch calls, it adds per-device update methods for voltage, lock, alarm, MAC
 * address, VCU version and coordinates, plus a combined vehicleStatusInfo.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface EbikeOverviewPresenter extends BasePresenter {

    void getEbikeCondition();

    void getDayRidingStatistics();

    void getLocation();

    void setStartLock(int state);

    void setSeatLock();

    void setAlarmLock(int state);

    void toControlRemote(int state);

    void getEbikes();

    void toChangeEbikeChoose(String deviceNo);

    void getCurCar();

    /**
     * Voltage and ele are boxed Integer here, so callers may pass null, unlike the int parameters
     * of vehicleStatusInfo.
     */
    void updateVoltage(String deviceNo, Integer currentVoltage, Integer ele);

    void updateLock(String dvcNo, int lockStatus);

    void updateAlarm(String dvcNo, int alarmStatus);

    void updateMacAddress(String dvcNo, String address);

    void updateVcuVersion(String dvcNo, String version);

    void updateLocation(String deviceNo, String latitude, String longitude);

    void vehicleStatusInfo(String deviceNo, int currentVoltage, int ele, int acc, int alarm, int lock);

    void haveNewMessage();

    void getHomeMessage();

}
