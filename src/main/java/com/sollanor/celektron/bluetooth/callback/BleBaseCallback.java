package com.sollanor.celektron.bluetooth.callback;

/**
 * Common type of the callbacks BleManager answers for a single GATT operation.
 */
public abstract class BleBaseCallback {
}
