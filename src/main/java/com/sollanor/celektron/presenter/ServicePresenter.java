/*
 * Presenter contract with a single request for the service expiry time.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface ServicePresenter extends BasePresenter {

    void getExpiredTime();
}
