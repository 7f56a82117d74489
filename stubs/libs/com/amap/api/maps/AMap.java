// Stand-in for AMap's map (see TextureMapView).
package com.amap.api.maps;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: its markers, circles, camera, settings and loaded listener.
 */
public final class AMap {
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraUpdate mCamera;
    private OnMapLoadedListener mLoadedListener;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    AMap() {
    }

    void loaded() {
        if (mLoadedListener != null) mLoadedListener.onMapLoaded();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mLoadedListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(mCircles, options);
        mCircles.add(circle);
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    /**
     * Returns every added marker, as the live list, while AMap returns only those currently within
     * the screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return mMarkers;
    }

    public List<Circle> getCircles() {
        return mCircles;
    }
}
