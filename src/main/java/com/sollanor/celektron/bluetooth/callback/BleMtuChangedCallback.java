/*
 * Declares the two abstract hooks for an MTU request, which receive either the new MTU value or a
 * BleException.
 */
package com.sollanor.celektron.bluetooth.callback;

import com.sollanor.celektron.bluetooth.exception.BleException;

public abstract class BleMtuChangedCallback extends BleBaseCallback {

    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
