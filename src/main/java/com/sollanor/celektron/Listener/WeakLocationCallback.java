/*
 * Wraps a LocationCallback so that the location client holds only a weak reference to the real
 * callback. Each result or availability event is forwarded while the wrapped callback is still
 * reachable, and is silently dropped once it has been garbage-collected.
 */
package com.sollanor.celektron.Listener;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;

public class WeakLocationCallback extends LocationCallback {
    private WeakReference<LocationCallback> locationCallbackRef;

    public WeakLocationCallback(LocationCallback locationCallback) {
        this.locationCallbackRef = new WeakReference<>(locationCallback);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // The reference field is checked for null first. get() returns null after collection,
        // which turns the forward into a no-op.
        LocationCallback locationCallback = locationCallbackRef != null ? locationCallbackRef.get() : null;
        if (locationCallback != null) {
            locationCallback.onLocationResult(locationResult);
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        LocationCallback locationCallback = locationCallbackRef != null ? locationCallbackRef.get() : null;
        if (locationCallback != null) {
            locationCallback.onLocationAvailability(locationAvailability);
        }
    }
}
