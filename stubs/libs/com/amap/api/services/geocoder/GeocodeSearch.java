// Stand-in for AMap's GeocodeSearch (com.amap.api:search, served): the served one asks AMap's servers
// (restapi.amap.com), which cannot be reached, so this one asks the device's Geocoder. It shadows the served class of
// the same name (and its OnGeocodeSearchListener): stubs/libs must come before the served jar on the class path.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocoding: a query's point becomes a {@link RegeocodeAddress} (province, city, formatted address), looked up
 * off the main thread and handed to the listener on it, with code 1000, or 1804 and no result when the lookup failed.
 */
public final class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Geocoder geocoder;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeResult result = null;
            try {
                List<Address> found = geocoder.getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                RegeocodeAddress address = new RegeocodeAddress();
                if (found != null && !found.isEmpty()) {
                    address.setProvince(found.get(0).getAdminArea());
                    address.setCity(found.get(0).getLocality());
                    address.setFormatAddress(found.get(0).getAddressLine(0));
                }
                result = new RegeocodeResult(query, address);
            } catch (IOException e) {
                e.printStackTrace();
            }
            RegeocodeResult answer = result;
            new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(answer, answer == null ? 1804 : 1000));
        }).start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
