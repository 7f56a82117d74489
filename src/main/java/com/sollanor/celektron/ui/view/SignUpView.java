/*
 * Contract for a sign-up view that supplies two parallel field sets, phone and email. Each set has
 * its own area, password, confirmation and verification code, and the view also supplies a type
 * value.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface SignUpView extends BaseView {
    int getType();

    String getPhone();

    int getAreaCode();
    String getEmail();

    int getAreaId();

    int getEmailAreaId();

    String getPassword();

    String getConfirmPassword();

    String getEmailPassword();

    String getEmailConfirmPassword();

    String getVerifyCode();

    String getEmailVerifyCode();

    void getVerifyCodeSuccess();

    void toBound();

    void toWebView();
}
