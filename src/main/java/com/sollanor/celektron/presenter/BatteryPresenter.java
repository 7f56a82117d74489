/*
 * Presenter contract with a single no-argument request for battery information.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface BatteryPresenter extends BasePresenter {

    void getBatteryInfo();
}
