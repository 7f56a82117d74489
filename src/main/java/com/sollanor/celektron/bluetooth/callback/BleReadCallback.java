/*
 * Declares abstract hooks that receive either the bytes read or the BleException that ended the
 * read.
 */
package com.sollanor.celektron.bluetooth.callback;

import com.sollanor.celektron.bluetooth.exception.BleException;

public abstract class BleReadCallback extends BleBaseCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
