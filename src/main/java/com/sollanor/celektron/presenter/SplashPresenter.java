/*
 * Presenter contract for the splash screen: a login call and an advertisement fetch.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface SplashPresenter extends BasePresenter {

    void toLogin();

    void getAdvertisement();
}
