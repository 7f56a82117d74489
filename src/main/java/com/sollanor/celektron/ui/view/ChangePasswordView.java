/*
 * Contract for a password-change view that supplies a type and three password fields, then
 * receives logout and login callbacks.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface ChangePasswordView extends BaseView {
    String getType();

    String getCurrentPassword();

    String getPassword();

    String getConfirmPassword();

    void logoutSuccess();

    void toLogin();
}
