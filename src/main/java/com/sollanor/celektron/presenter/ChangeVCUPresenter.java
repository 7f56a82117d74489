/*
 * Presenter contract with one call that submits a new vcu value for a given device number.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface ChangeVCUPresenter extends BasePresenter {

    void toChangeVcu(String deviceNo, String vcu);
}
