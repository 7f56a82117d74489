package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Sign-up flow. Code requests take account, countryCode and accountType.
 */
public interface SignUpPresenter extends BasePresenter {

    void toSignUp();

    void getCode(String account, String countryCode, int accountType);

    void getVerifyCode();
}
