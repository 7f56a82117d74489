// Stand-in for AMap's AMapLocationClient (com.amap.api:location, served): the served one locates by sending Wi-Fi and
// cell scans to AMap's servers, which cannot be reached, so this one hands on the device's own network location fixes.
// It shadows the served class of the same name: stubs/libs must come before the served jar on the class path.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * A location client: once started, it passes the fixes of the device's network provider to its listener as
 * {@link AMapLocation}s, a single one or one every interval, as its option says.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener forward = location -> listener.onLocationChanged(new AMapLocation(location));

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (option.isOnceLocation()) {
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, forward, Looper.getMainLooper());
        } else {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.getInterval(), 0, forward, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        manager.removeUpdates(forward);
    }

    public void onDestroy() {
        stopLocation();
    }
}
