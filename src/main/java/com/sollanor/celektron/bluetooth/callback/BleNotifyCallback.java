/*
 * Declares abstract hooks for notification setup, reporting success or failure, plus delivery of
 * each changed characteristic value as bytes.
 */
package com.sollanor.celektron.bluetooth.callback;

import com.sollanor.celektron.bluetooth.exception.BleException;

public abstract class BleNotifyCallback extends BleBaseCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
