package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Password reset. In this interface the last argument of getCode is named category.
 */
public interface ResetPasswordPresenter extends BasePresenter {

    void toResetPassword();

    void getVerifyCode();

    void getCode(String phone, String countryCode, int category);
}
