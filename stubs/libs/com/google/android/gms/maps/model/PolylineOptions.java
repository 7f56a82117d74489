// Stand-in for Google Maps' PolylineOptions (see maps.GoogleMap).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The points and color of a new polyline.
 */
public final class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<>();
    int mColor = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) mPoints.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
