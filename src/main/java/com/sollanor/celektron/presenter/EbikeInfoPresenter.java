/*
 * Presenter contract to load bike details, rename the bike, and unbind a device by its number.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface EbikeInfoPresenter extends BasePresenter {

    void getEbikeInfo();

    void toChangeEbikeName(String name);

    void unBound(String dvcNo);
}
