package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Phone number change flow, including verification code requests by phone and countryCode.
 */
public interface ChangePhonePresenter extends BasePresenter {

    void toChangePhone();

    void getVerifyCode();

    void getCurrentVerifyCode();

    void getCode(String phone, String countryCode, int type);

    void getCurrentCode(String phone, String countryCode, int type);
}
