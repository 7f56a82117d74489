/*
 * Presenter contract to check firmware for a device and to start or repeat a firmware update, the
 * latter two given device number, version and upgrade firmware id.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface OTAPresenter extends BasePresenter {

    void toCheckFirmware(String deviceNo);

    void toUpdateFirmware(String deviceNo, String version, int upgradeFirmwareId);

    void ReupdateFirmware(String deviceNo, String version, int upgradeFirmwareId);
}
