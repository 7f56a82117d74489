/*
 * Contract for a phone-change view that supplies zone, code, both phone numbers and the current
 * verification code, and receives two code-success callbacks and a login callback.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface ChangePhoneView extends BaseView {
    void getCurrentVerifyCodeSuccess();
    void getVerifyCodeSuccess();
    int getType();
    String getCode();
    String getZone();
    String getCurrentPhone();
    String getNewPhone();
    String getCurrentVerifyCode();
    void toLogin();
}
