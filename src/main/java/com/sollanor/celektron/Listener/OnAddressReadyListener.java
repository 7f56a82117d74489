package com.sollanor.celektron.Listener;

/**
 * Callback that receives an address string once it is available.
 */
public interface OnAddressReadyListener {
    public void onAddressReady(String address);
}
