// Stand-in for Google Maps' OnMapReadyCallback (see GoogleMap).
package com.google.android.gms.maps;

/**
 * Told when a map fragment's map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
