/*
 * Contract for a firmware update view, where OTA failure reports an error code and a message but
 * re-update failure reports only a message.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.FirmwareVersion;

public interface OTAView extends BaseView {
    void otaSuccess();
    void otaFailed(String errorCode, String errorMsg);

    void getFirmwareVersion(FirmwareVersion firmwareVersion);

    void reupdateFailed(String errorMsg);
}
