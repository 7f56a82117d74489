/*
 * Declares abstract hooks for indication setup, reporting success or a BleException, then each
 * changed characteristic value as raw bytes.
 */
package com.sollanor.celektron.bluetooth.callback;

import com.sollanor.celektron.bluetooth.exception.BleException;

public abstract class BleIndicateCallback extends BleBaseCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
