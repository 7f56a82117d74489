/*
 * Declares abstract hooks that receive either the RSSI integer or the BleException that ended the
 * request.
 */
package com.sollanor.celektron.bluetooth.callback;

import com.sollanor.celektron.bluetooth.exception.BleException;

public abstract class BleRssiCallback extends BleBaseCallback {

    public abstract void onRssiFailure(BleException exception);

    public abstract void onRssiSuccess(int rssi);
}
