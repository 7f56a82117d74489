/*
 * Stands in for the fused provider by keeping, for each LocationCallback, a LocationListener
 * registered with the platform LocationManager's GPS provider. Each fix the manager delivers is
 * passed to the callback as a one-location LocationResult. Removal looks the listener up by its
 * callback, so the same callback object must be used in both calls.
 */
package com.sollanor.celektron;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's fused location provider (Google Play services, which Robolectric does not have): it hands on the GPS
 * fixes of the platform's LocationManager, which a test gives with ShadowLocationManager.simulateLocation.
 */
@Implements(FusedLocationProviderClient.class)
public class HostLocation {
    /**
     * Maps each callback to its GPS listener so that removeLocationUpdates can find it, and a
     * repeat request with the same callback replaces the entry.
     */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    @Implementation
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // The request's interval becomes the minimum time between fixes, with no minimum distance.
        // A null looper falls back to the calling thread's looper.
        gps().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener, looper != null ? looper : Looper.myLooper());
        // The returned task is already complete, so listeners attached to it run without waiting.
        return Tasks.forResult(null);
    }

    @Implementation
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        // An unknown callback leaves the map and the manager untouched.
        LocationListener listener = listeners.remove(callback);
        if (listener != null) gps().removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
