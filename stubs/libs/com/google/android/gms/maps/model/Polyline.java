// Stand-in for Google Maps' Polyline (see maps.GoogleMap).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points on the map.
 */
public final class Polyline {
    private final List<LatLng> mPoints;
    private final int mColor;

    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
        mColor = options.mColor;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
