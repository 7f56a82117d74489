/*
 * Contract for a vehicle settings view that receives security and electronic fence results.
 * Security has two success callbacks and two error-message callbacks, while the fence has one of
 * each.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.ElectronicFenceBean;

public interface VehicleSettingView extends BaseView {
    void getSecurityInfoSuccess();
    void getSecuritySuccess();
    void getSecurityErrorMsg(String msg);
    void getElectricDistanceInfoSuccess(ElectronicFenceBean data);
    void showSecurityErrorMsg(String msg);

    void showElectricDistanceErrorMsg(String msg);

}
