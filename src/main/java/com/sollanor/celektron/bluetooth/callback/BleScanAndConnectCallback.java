/*
 * Joins the connection hooks of BleGattCallback with the scan hooks of BleScanPresenterImp;
 * onLeScan does nothing by default, and a finished scan reports one device.
 */
package com.sollanor.celektron.bluetooth.callback;

import com.sollanor.celektron.bluetooth.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback implements BleScanPresenterImp {
    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanFinished(BleDevice scanResult);
}
