// Stand-in for AMap's Marker (see maps.TextureMapView).
package com.amap.api.maps.model;

import java.util.List;

/**
 * A marker on the map, until removed.
 */
public final class Marker {
    private final List<Marker> mMap;
    private final MarkerOptions mOptions;

    /** A marker shown in the map's list of markers. */
    public Marker(List<Marker> map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public void remove() {
        mMap.remove(this);
    }
}
