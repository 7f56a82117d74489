/*
 * Resolves the device position and reverse-geocodes coordinates into a country name, a country
 * code or a first address line, and separately starts a place-lookup service whose answer comes
 * back to an address listener. The static methods share one cached LocationManager and one cached
 * Geocoder, each created lazily on first use. releaseData removes the location listener and drops
 * both, so the next call rebuilds them. The instance path is built fluently: initSearchPlaceByLoc
 * starts the service with a result receiver, and setListener supplies the callback that the
 * receiver invokes on success.
 */
package com.sollanor.celektron.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.sollanor.celektron.service.GooglePlaceService;

import java.io.IOException;
import java.util.List;

public class GooglePlaceUtils {

    public static String TAG = "===GooglePlaceUtils===";

    /**
     * Callback for place-service results; onAddressUpdate receives the string the receiver reads
     * when the service reports result code 0.
     */
    public interface AddressListener {
        public void onLocationUpdate(Location location);

        public void onAddressUpdate(String address);
    }


    private Activity mActivity;
    private Location mCurrentLocation;

    /**
     * Passed to the service as an intent extra; its results are delivered through the Handler
     * created in initSearchPlaceByLoc.
     */
    private AddressResultReceiver mReceiver;
    private AddressListener mListener;
    /**
     * Static and shared by every static call; releaseData sets it back to null.
     */
    private static LocationManager mLocationManager;

    /**
     * Passed to requestLocationUpdates as metres and milliseconds, so updates need at least 500 m
     * of movement and 1000 ms between them.
     */
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 500;
    public static final int LOCATION_UPDATE_MIN_TIME = 1000;

    /**
     * Location service
     */
    private static LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that arrive here are only logged; getCurrentLocation returns the provider's
            // last known fix, not anything delivered to this callback.
            Log.e("==========", "======onLocationChanged======" + location.getLongitude() + "===" + location.getLatitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("==========", "======onStatusChanged======" + provider + "===" + status + "===" + extras.toString());
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("==========", "======onProviderEnabled======" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("==========", "======onProviderDisabled======" + provider);
        }
    };

    private static Geocoder geocoder;

    /**
     * Returns null unless fine or coarse location permission is granted. The network provider is
     * preferred over GPS: the listener is registered with the chosen provider and that provider's
     * cached last fix is read, which may be null. When neither provider is enabled, the result is
     * null. Every path past the permission check ends in releaseData, so the registration is
     * removed again before returning.
     */
    public static Location getCurrentLocation(Context context) {
        Location mLocation = null;
        // The method bails out only when both permissions are denied; either one is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(context
                , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context
                , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return mLocation;
        }
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        }
        if (mLocationManager != null) {
            boolean mIsGPSEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean mIsNetWorkEnable = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Network is checked first, so GPS is used only when the network provider is disabled.
            if (mIsNetWorkEnable) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } else if (mIsGPSEnable) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (mLocation != null) {
                releaseData();
                return mLocation;
            }
        } else {
            Log.e(TAG, "======定位服务开启失败=====");
        }

        releaseData();

        return mLocation;
    }

    /**
     * Reverse-geocodes the current position into at most one address. It returns the country name
     * lowercased, for example "China" becomes "china". When no name is given, only the code "CN"
     * in any case maps to "china"; any other code gives null.
     */
    public static String getLocationCountry(Context context) {
        Location mLocation = getCurrentLocation(context);
        if (mLocation != null) {
            // getCurrentLocation has just run releaseData, so geocoder is null here and a fresh
            // one is built for this context.
            if (geocoder == null) {
                geocoder = new Geocoder(context);
            }
            List<Address> addList = null; // 解析经纬度

            try {
                addList = geocoder.getFromLocation(
                        mLocation.getLatitude(), mLocation.getLongitude(), 1);
                if (addList != null && addList.size() >= 1) {
                    Address address = addList.get(0);
                    String countryName = address.getCountryName();
                    if (countryName != null) {
                        return countryName.toLowerCase();
                    } else {
                        String countryCode = address.getCountryCode();
                        if (countryCode != null && "cn".equals(countryCode.toLowerCase())) {
                            return "china";
                        }
                        return null;
                    }


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            releaseData();
        }
        return null;
    }

    /**
     * Same lookup as getLocationCountry(Context), but returns the first result's country code
     * exactly as the Geocoder reports it, without changing case.
     */
    public static String getLocationCode(Context context) {
        Location mLocation = getCurrentLocation(context);
        if (mLocation != null) {
            if (geocoder == null) {
                geocoder = new Geocoder(context);
            }
            List<Address> addList = null; // 解析经纬度

            try {
                addList = geocoder.getFromLocation(
                        mLocation.getLatitude(), mLocation.getLongitude(), 1);
                if (addList != null && addList.size() >= 1) {
                    return addList.get(0).getCountryCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            releaseData();
        }

        return null;
    }

    /**
     * 根据经纬度解析国家名称
     *
     * @param context   上下文
     * @param lat       纬度
     * @param lng       经度
     * @param isEnglish 未使用
     */
    public static String getLocationCountry(Context context, double lat, double lng, boolean isEnglish) {
        if (geocoder == null) {
            geocoder = new Geocoder(context);
        }

        try {
            // Up to five results are requested, but only the first is read.
            List<Address> addList = geocoder.getFromLocation(lat, lng, 5);
            if (addList != null && addList.size() >= 1) {
                Address address = addList.get(0);
                String countryName = address.getCountryName();
                if (countryName != null) {
                    return countryName.toLowerCase();
                } else {
                    String countryCode = address.getCountryCode();
                    if (countryCode != null && "cn".equals(countryCode.toLowerCase())) {
                        return "china";
                    }
                    return null;
                }


            }
        } catch (IOException e) {
            Log.e("==========", "=====获取定位国家信息异常=====");
            e.printStackTrace();
        }
        releaseData();

        return null;
    }

    /**
     * Reverse-geocodes the given coordinates and returns the first result's country code, or null
     * when there is no result or an I/O error occurs.
     */
    public static String getLocationCode(Context context, double lat, double lng) {
        if (geocoder == null) {
            geocoder = new Geocoder(context);
        }

        try {
            List<Address> addList = geocoder.getFromLocation(lat, lng, 1);
            if (addList != null && addList.size() >= 1) {
                return addList.get(0).getCountryCode();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        releaseData();
        return null;
    }

    public static String getAddressByLocation(Context context, double lat, double lng) {
        if (geocoder == null) {
            geocoder = new Geocoder(context);
        }

        try {
            List<Address> addList = geocoder.getFromLocation(lat, lng, 1);
            if (addList != null && addList.size() >= 1) {
                return addList.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        releaseData();
        return null;
    }

    /**
     * 清空监听的定位对象
     */
    public static void releaseData() {
        // The listener is unregistered before the manager reference is dropped, so no provider
        // keeps delivering updates to it. A second call does nothing, because both fields are
        // already null.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationManager = null;
        }
        if (geocoder != null) {
            geocoder = null;
        }
    }

    /**
     * Reads mCurrentLocation and mReceiver, so both must be set before this is called.
     */
    private void startPlaceService() {
        Intent intent = new Intent(mActivity, GooglePlaceService.class);
        intent.putExtra("com.sollanor.armchair.RECEIVER", mReceiver);
        intent.putExtra("com.sollanor.armchair.LOCATION_DATA_EXTRA",
                new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        mActivity.startService(intent);
    }

    /**
     * Starts the service immediately and returns this so setListener can be chained. The
     * receiver's Handler is bound to the calling thread's Looper, so results arrive on that
     * thread, and the listener must be set before the first result is delivered.
     */
    public GooglePlaceUtils initSearchPlaceByLoc(Activity activity, LatLng latLng) {
        mActivity = activity;
        mReceiver = new AddressResultReceiver(new Handler());
        Intent intent = new Intent(mActivity, GooglePlaceService.class);
        intent.putExtra("com.sollanor.armchair.RECEIVER", mReceiver);
        intent.putExtra("com.sollanor.armchair.LOCATION_DATA_EXTRA", latLng);
        mActivity.startService(intent);
        return this;
    }


    public GooglePlaceUtils setListener(AddressListener listener) {
        mListener = listener;
        return this;
    }


    /**
     * Declared as an inner class so that it can reach the enclosing instance's mListener.
     */
    class AddressResultReceiver extends ResultReceiver {
        private String mAddressOutput;

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The result string is stored for every code, but the listener is notified only when
            // the code is 0.
            mAddressOutput = resultData.getString("com.sollanor.armchair.RESULT_DATA_KEY");
            // 0 is the success result code
            if (resultCode == 0) {
                mListener.onAddressUpdate(mAddressOutput);
            }
        }
    }
}
