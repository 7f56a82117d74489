// Stand-in for Google Maps' MarkerOptions (see maps.GoogleMap).
package com.google.android.gms.maps.model;

/**
 * What a new marker looks like and where it is.
 */
public final class MarkerOptions {
    LatLng mPosition;
    float mRotation;
    float mAnchorU = 0.5f;
    float mAnchorV = 1f;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        mRotation = rotation;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
