/*
 * Contract that receives riding data, or a failure message instead.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.RidingData;

public interface RidingDataView extends BaseView {
    void showRidingData(RidingData ridingData);

    void showRidingDataFailed(String msg);
}
