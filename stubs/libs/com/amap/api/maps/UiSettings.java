// Stand-in for AMap's UiSettings (see TextureMapView).
package com.amap.api.maps;

/**
 * Which controls the map shows, and where its logo sits.
 */
public final class UiSettings {
    private boolean mZoomControls = true;
    private boolean mScaleControls;
    private int mLogoBottomMargin;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControls = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        mLogoBottomMargin = margin;
    }
}
