/*
 * Contract for a startup view that receives login and advertisement results, where both failure
 * callbacks take no message.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.Advertisement;

public interface SplashView extends BaseView {
    void loginSuccess();
    void loginFailed();

    void getAdvertSuccess(Advertisement advertisement);

    void getAdvertFailed();

}
