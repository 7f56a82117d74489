/*
 * Contract for a binding view that supplies device number, owner id, city, province and timestamp,
 * and receives navigation and failure callbacks.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface BoundView extends BaseView {
    void toWebView();

    void toNext();

    String getDeviceNo();
    String getOwnerId();
    String getCity();
    String getProvince();
    String getTimeStamp();
    void boundFailed();
    void toScan();
}
