/*
 * Contract for a login view that supplies zone, phone, password and type, and receives navigation
 * and verification-code callbacks, including the visitor-mode routes.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface LoginView extends BaseView {
    String getZone();

    String getPhone();

    String getPassword();

    int getType();

    void toHome();

    void toSignUp();

    void toForgot();

    void getCodeSuccess();

    void getCodeFailed(String msg);

    void loginNeedArea();

    //游客模式，去查看首页
    void toHomeVisitor();

    //去绑定车辆
    void toBound();

    //游客模式，去查看绑定车辆
    void toBoundVisitor();
}
