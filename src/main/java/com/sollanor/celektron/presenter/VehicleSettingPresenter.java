/*
 * Presenter contract to read one setting type, the electronic fence distance, and security.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface VehicleSettingPresenter extends BasePresenter {

    void getEbikeSettings(int settingType);

    void getElectronicFenceDistance();

    void getSecurity();
}
