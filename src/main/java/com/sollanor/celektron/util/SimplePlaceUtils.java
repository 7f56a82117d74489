package com.sollanor.celektron.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocoding of one coordinate into a one-line address with the Android Geocoder.
 */
public class SimplePlaceUtils {
    private static final SimplePlaceUtils instance = new SimplePlaceUtils();

    public static SimplePlaceUtils getInstance() {
        return instance;
    }

    /**
     * The first address line for latLng, or "" when the geocoder finds nothing or fails.
     * The lookup blocks the calling thread.
     */
    public String getGeoCoder(Context context, LatLng latLng) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
