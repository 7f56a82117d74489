package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Sign-up flow. Code requests take phone, countryCode and type.
 */
public interface SignUpPresenter extends BasePresenter {

    void toSignUp();

    void getCode(String phone, String countryCode, int type);

    void getVerifyCode();
}
