/*
 * Presenter contract adding one paged area-list request, taking current and size.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface AreaPresenter extends BasePresenter {

    void getAllArea(int current, int size);
}
