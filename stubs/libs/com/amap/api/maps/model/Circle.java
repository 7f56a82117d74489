// Stand-in for AMap's Circle (see maps.TextureMapView).
package com.amap.api.maps.model;

import java.util.List;

/**
 * A circle on the map, until removed.
 */
public final class Circle {
    private final List<Circle> mMap;
    private final CircleOptions mOptions;

    /** A circle shown in the map's list of circles. */
    public Circle(List<Circle> map, CircleOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.getCenter();
    }

    public double getRadius() {
        return mOptions.getRadius();
    }

    public void remove() {
        mMap.remove(this);
    }
}
