// Stand-in for AMap's TextureMapView (com.amap.api:3dmap, served): the served map draws through its native engine,
// which never renders under the host (no GL surface), so its map never reports loaded. This plain view keeps what
// it is given and draws no tiles. It and AMap, UiSettings, model.Marker and model.Circle shadow the served classes
// of the same names (stubs/libs comes first on the class path); the option, position, icon and camera classes are the
// served ones.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view holding one map, which reports loaded once the view is shown.
 */
public class TextureMapView extends FrameLayout {
    private final AMap mMap = new AMap();

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(mMap::loaded);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
