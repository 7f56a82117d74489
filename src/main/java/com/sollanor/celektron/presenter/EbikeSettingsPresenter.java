/*
 * Presenter contract to read all settings or one setting type, read security and lock state, with
 * a separate ByMqtt variant for security, and set security sensitivity.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface EbikeSettingsPresenter extends BasePresenter {

    void getAllSettings();

    void getEbikeSettings(int settingType);

    void getSecurity();

    void getLockState();

    void getSecurityByMqtt();

    void setSecurity(int sensitivity);
}
