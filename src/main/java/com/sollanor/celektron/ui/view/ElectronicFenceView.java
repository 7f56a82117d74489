/*
 * Contract for an electronic fence view that receives settings, lock state and the fence distance
 * as an ElectronicFenceBean. The MQTT route reports success without data and failure with a
 * message.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.bean.LockState;

public interface ElectronicFenceView extends BaseView {
    void getAllSettings(EbikeSettings ebikeSettings);

    void getLockState(LockState lockState);

    void getDistanceSuccess(ElectronicFenceBean electronicFenceBean);
    void submitSuccess();

    void getElectronicByMqttSuccess();

    void getElectronicByMqttFailed(String errorMsg);
}
