/*
 * Presenter contract for logging in normally or as a visitor, and requesting a code for a phone,
 * country code and type.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    void toLogin();

    void toLoginByVisitor();

    void getCode(String phone, String countryCode, int type);
}
