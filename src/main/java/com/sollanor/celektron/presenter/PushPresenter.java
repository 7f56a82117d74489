/*
 * Presenter contract to read push settings and set one push model's switcher value.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface PushPresenter extends BasePresenter {

    void getPushSettings();

    void setPush(String pushModel,int switcher);
}
