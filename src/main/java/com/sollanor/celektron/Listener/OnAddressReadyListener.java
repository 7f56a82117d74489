package com.sollanor.celektron.Listener;

/**
 * Callback that receives the country code of an address once it is available.
 */
public interface OnAddressReadyListener {
    public void onAddressReady(String countryCode);
}
