/*
 * Presenter contract for the electronic fence: reads all settings or one type, the fence distance
 * (also via a ByMqtt variant) and lock state, and sets fence distance and security sensitivity.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface ElectricFencePresenter extends BasePresenter {

    void getAllSettings();

    void getEbikeSettings(int settingType);

    void getElectronicFenceDistance();

    void getElectronicFenceDistanceByMqtt();

    void getLockState();

    void setElectronicFenceDistance(int distance);

    void setSecurity(int sensitivity);
}
