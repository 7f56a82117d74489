// Stand-in for Google Maps' SupportMapFragment (see GoogleMap); the served maps 17 one is an
// AndroidX Fragment.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support fragment holding one map, handed out once the fragment has its view.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMap.shown();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mMap.handOut(callback, getView() != null);
    }
}
