/*
 * Contract for a view that shows the current PushSettings.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.PushSettings;

public interface PushView extends BaseView {
    void showPushSettings(PushSettings pushSettings);
}
