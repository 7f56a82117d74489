/*
 * Presenter contract for a device's bindings: listing its child accounts, unbinding one child by
 * id, or unbinding the device itself.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface BoundManagerPresenter extends BasePresenter {

    void getChildAccount(String deviceNo);

    void unBoundChildAccount(String deviceNo, int childId);

    void unBound(String deviceNo);
}
