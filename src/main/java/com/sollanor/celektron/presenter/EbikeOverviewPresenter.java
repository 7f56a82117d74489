package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Same status and control calls as the condition presenter, plus update methods that record device
 * values for a given dvcNo.
 */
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

    void updateVoltage(String dvcNo, Integer voltage, Integer capacity);

    void updateLock(String dvcNo, int i);

    void updateAlarm(String dvcNo, int i);

    void updateMacAddress(String dvcNo, String address);

    void updateVcuVersion(String dvcNo, String version);

    /**
     * The timestamp arrives as a String, separate from the JSON payload.
     */
    void updateLocation(String dvcNo, String jsonData, String currentTimeMillisStr);

    void vehicleStatusInfo(String vehicleStatus, int voltage, int lock, int battery, int motor, int speed);

    void haveNewMessage();

    void getHomeMessage();

}
