/*
 * Presenter contract with one riding-data request keyed by an int time argument.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface RidingDataPresenter extends BasePresenter {

    void getRidingData(int time);
}
