// Stand-in for Google Maps' Marker (see maps.GoogleMap).
package com.google.android.gms.maps.model;

/**
 * A marker on the map.
 */
public final class Marker {
    private LatLng mPosition;
    private float mRotation;
    private final BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mRotation = options.mRotation;
        mIcon = options.mIcon;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }
}
