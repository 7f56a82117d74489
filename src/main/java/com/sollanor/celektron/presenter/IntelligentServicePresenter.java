/*
 * Presenter contract to list plans, read the expiry time, and pay for a plan id through either of
 * two payment calls.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface IntelligentServicePresenter extends BasePresenter {

    void getPlanList();

    void getExpiredTime();

    void toWechatPay(int planId);

    void toAlipay(int planId);
}
