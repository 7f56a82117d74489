package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Phone number change flow, including verification code requests by account and countryCode.
 */
public interface ChangePhonePresenter extends BasePresenter {

    void toChangePhone();

    void getVerifyCode();

    void getCurrentVerifyCode();

    void getCode(String account, String countryCode, int accountType);

    void getCurrentCode(String account, String countryCode, int accountType);
}
