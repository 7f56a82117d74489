/*
 * Contract for a view that shows battery information passed as a single string.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface BatteryView  extends BaseView {
    void showBatteryInfo(String result);
}
