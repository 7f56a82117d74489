/*
 * Contract for a vehicle detail view that supplies its device number, shows EbikeInfo, takes a new
 * name and can go back.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.EbikeInfo;

public interface EbikeInfoView extends BaseView {
    void toReturn();

    void changeScooterName(String newName);

    String getDeviceNo();

    void showScooterDetail(EbikeInfo ebikeInfo);
}
