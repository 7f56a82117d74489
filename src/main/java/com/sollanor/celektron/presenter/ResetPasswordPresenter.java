/*
 * Declares the reset submit, an argument-free code request, and a code request taking account,
 * countryCode and accountType.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Password reset.
 */
public interface ResetPasswordPresenter extends BasePresenter {

    void toResetPassword();

    void getVerifyCode();

    void getCode(String account, String countryCode, int accountType);
}
