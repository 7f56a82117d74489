/*
 * Holds write-state integer constants; the only one defined is the single-write value 1.
 */
package com.sollanor.celektron.bluetooth.data;

public class BleWriteState {
    public final static int DATA_WRITE_SINGLE = 1;
}
