/*
 * Presenter contract offering a password change and a logout, neither taking arguments.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface ChangePasswordPresenter extends BasePresenter {

    void toChangePassword();

    void logout();
}
