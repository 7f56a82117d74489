/*
 * Contract for a vehicle settings view that receives security data, all settings and lock state.
 * Security results come by two routes. Each route has its own success and error callbacks, and the
 * MQTT success callback carries no data.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.bean.SecurityBean;

public interface EbikesSettingsView extends BaseView {
    void getSecuritySuccess(SecurityBean securityBean);

    void getSecurityErrorMsg(String errorMsg);

    void getAllSettings(EbikeSettings ebikeSettings);

    void getLockState(LockState lockState);

    void submitSuccess();

    void getSecurityByMqttSuccess();

    void getSecurityByMqttFailed(String errorMsg);
}
