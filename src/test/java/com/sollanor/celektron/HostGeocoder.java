package com.sollanor.celektron;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's geocoder (the platform's, which Robolectric answers per Geocoder instance, while the app's
 * GooglePlaceService makes its own): every position is answered with the addresses a test puts in {@link #ADDRESSES}.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /** Emptied as each test starts (AppRun.server). */
    public static final List<Address> ADDRESSES = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
    }
}
