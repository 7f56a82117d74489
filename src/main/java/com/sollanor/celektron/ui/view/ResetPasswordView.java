/*
 * Contract for a reset view that supplies phone, an int area code, passwords and a verification
 * code, then navigates home or to binding.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface ResetPasswordView extends BaseView {
    int getType();

    String getPhone();

    int getAreacode();

    String getConfirmPassword();

    String getPassword();

    String getVerifyCode();

    void getVerifyCodeSuccess();

    void toHome();

    void toBound();
}
