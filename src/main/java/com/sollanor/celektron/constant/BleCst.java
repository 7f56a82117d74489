package com.sollanor.celektron.constant;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

/**
 * Intent filters for the Bluetooth broadcasts the app listens to.
 */
public class BleCst {

    /**
     * The GATT events BluetoothLeService broadcasts.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GATT_CONNECTED");
        filter.addAction("ACTION_GATT_DISCONNECTED");
        filter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("ACTION_DATA_AVAILABLE");
        return filter;
    }

    /**
     * The phone's Bluetooth on/off changes.
     */
    public static IntentFilter getBluetoothFilter() {
        return new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }
}
