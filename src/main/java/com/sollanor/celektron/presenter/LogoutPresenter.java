/*
 * Presenter contract with a single argument-free logout call.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface LogoutPresenter extends BasePresenter {

    void toLogout();
}
