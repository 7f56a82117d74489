/*
 * Base activity that shows a Google map and keeps a rotating marker at the user's position, fed by
 * fused location updates and a phone orientation listener. initMapElement must run first, because
 * it builds the API client, request, callbacks and listener that the lifecycle methods only act on
 * when non-null. onStart connects the client, and onConnected or onResume then starts updates
 * through requestMyLocationUpdates; onPause removes them. Each fix goes through judgeLocationArea,
 * which resolves the country once, converts coordinates for "CN", saves them to preferences and
 * moves the marker. onMapReady centers the camera on those saved values, and subclasses override
 * the empty hooks.
 */
package com.sollanor.celektron.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollanor.celektron.Listener.OnAddressReadyListener;
import com.sollanor.celektron.Listener.OrientationListener;
import com.sollanor.celektron.Listener.WeakLocationCallback;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.util.AppUtil;
import com.sollanor.celektron.util.GooglePlaceUtils;
import com.sollanor.celektron.util.LocationUtils;
import com.sollanor.celektron.util.PrefUtil;

/**
 * 地图基层Activity
 */
public class MapBaseActivity extends BaseActivity
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
        , GoogleMap.OnCameraMoveListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {

    private GooglePlaceUtils googlePlaceUtils;
    private LocationRequest mLocationRequest;
    /**
     * Latest user position; judgeLocationArea may rewrite its coordinates in place, so it can
     * differ from the raw fix.
     */
    protected Location mUserLocation;
    private FusedLocationProviderClient mLocationProviderClient;
    private LocationCallback mLocationCallback;
    /**
     * This wrapper, not mLocationCallback, is what gets registered and removed, so both calls must
     * pass the same object.
     */
    private WeakLocationCallback mWeakLocationCallback;
    protected GoogleMap mGoogleMap;
    private Marker mLocationMarker;
    protected GoogleApiClient mGoogleApiClient;
    private OrientationListener mOrientationListener;
    private LocationManager locationManager;


    /**
     * Last phone heading from OrientationListener, applied whenever the marker is created or
     * moved.
     */
    public float rotation;

    /**
     * 位置更新间隔（毫秒）
     */
    private static final int LOCATION_INTERVAL = 5000;
    /**
     * With the 5000 ms interval, updates arrive about every 5 s but never closer than 3 s apart.
     */
    private static final int FAST_LOCATION_INTERVAL = 3000;
    public static final int MAP_DEFAULT_ZOOM = 15;

    /**
     * Set once a country lookup has returned; onStop clears it so the next start can look the
     * country up again.
     */
    private boolean hasReqLocCountry;

    /**
     * Must be called before onStart and onResume, which skip the client and listener while they
     * are still null.
     */
    public void initMapElement() {

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then mGoogleMap stays null and
        // addUserLocationMarker does nothing.
        mapFragment.getMapAsync(this);

        //google API连接回调
        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        //用户位置动态更新监听
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(LOCATION_INTERVAL);
        mLocationRequest.setFastestInterval(FAST_LOCATION_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location lastLocation = locationResult.getLastLocation();
                // Stored before judgeLocationArea so that method can edit this same object and
                // compare it against pending lookups.
                mUserLocation = lastLocation;

                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();

                judgeLocationArea(lastLocation);
            }

            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                //位置监听不可用
                if (!availability.isLocationAvailable()) {
                    // When the fused provider reports no fix, the position is taken from
                    // GooglePlaceUtils instead, if it returns one.
                    Location currentLocation = GooglePlaceUtils.getCurrentLocation(MapBaseActivity.this);
                    if (currentLocation != null) {
                        mUserLocation = currentLocation;
                        judgeLocationArea(currentLocation);
                    }
                }
            }
        };

        mWeakLocationCallback = new WeakLocationCallback(mLocationCallback);

        mLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        //更新地图marker图标旋转角度监听
        mOrientationListener = new OrientationListener(getApplicationContext());
        mOrientationListener.setOnOrientationListener(new OrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                //手机方向变化
                // Heading is stored even before a marker exists, so a new marker starts with it.
                rotation = x;
                if (mLocationMarker != null) {
                    mLocationMarker.setRotation(x);
                }
            }
        });
    }

    /**
     * 更新地图上的用户位置Marker
     */
    protected void updateUserLocation() {
        // Nothing to draw until a first fix has arrived.
        if (null == mUserLocation) return;
        addUserLocationMarker(new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude()));
    }

    //位置经纬度取对应的地址
    public void getAddressByLoc(LatLng latLng) {
        // Helper created lazily on the first lookup and reused for later ones.
        if (null == googlePlaceUtils) {
            googlePlaceUtils = new GooglePlaceUtils();
        }
        googlePlaceUtils.initSearchPlaceByLoc(this, latLng)
                .setListener(new GooglePlaceUtils.AddressListener() {
                    @Override
                    public void onAddressUpdate(String address) {
                        // Addresses are forwarded to the updateVehicleAddress hook; location
                        // results from the helper are ignored.
                        updateVehicleAddress(address);
                    }

                    @Override
                    public void onLocationUpdate(Location location) {

                    }
                });
    }

    /**
     * Empty hook for subclasses that show the looked-up address.
     */
    protected void updateVehicleAddress(String address) {

    }


    /**
     * 添加用户当前位置Marker
     */
    protected void addUserLocationMarker(LatLng latLng) {
        // Before onMapReady there is no map, so the fix is dropped; the next update will place the
        // marker.
        if (null == mGoogleMap) return;
        // Only one marker is ever added; later fixes move and rotate it instead of adding more.
        if (null == mLocationMarker) {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(latLng)
                    .rotation(rotation)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_phone_position));
            mLocationMarker = mGoogleMap.addMarker(markerOption);
        } else {
            mLocationMarker.setPosition(latLng);
            mLocationMarker.setRotation(rotation);
        }
    }

    /**
     * Converts and saves a fix once the country is known, or starts an async country lookup
     * otherwise.
     */
    public void judgeLocationArea(final Location location) {
        // Takes the synchronous path when a code is already known or a lookup has already answered
        // in this start cycle.
        if (App.LocationCode != null || hasReqLocCountry) {
            // For example, with code "cn" the upper-cased value matches, so mUserLocation gets the
            // transform2Mars coordinates before being saved and drawn.
            if (App.LocationCode != null && !"".equals(App.LocationCode) && "CN".equals(App.LocationCode.toUpperCase())) {
                double[] doubles = LocationUtils.transform2Mars(location.getLatitude(), location.getLongitude());
                mUserLocation.setLatitude(doubles[0]);
                mUserLocation.setLongitude(doubles[1]);
            }
            // Persisted so onMapReady can center the camera here on a later launch.
            PrefUtil.putString(self, "user_latitude", String.valueOf(mUserLocation.getLatitude()));
            PrefUtil.putString(self, "user_longitude", String.valueOf(mUserLocation.getLongitude()));
            updateUserLocation();
        } else {
            // While the lookup is pending, further fixes also reach this branch and may start more
            // lookups.
            AppUtil.getCountryCode(location, new OnAddressReadyListener() {
                @Override
                public void onAddressReady(String countryCode) {
                    Log.e(TAG, "=======onAddressReady======" + countryCode);

                    if (null == location) return;
                    // Stored in App, so later fixes and other activities skip the lookup while the
                    // code is set.
                    App.LocationCode = countryCode;
                    hasReqLocCountry = true;
                    // If a newer fix replaced mUserLocation meanwhile, this older result is not
                    // applied; the newer fix handles itself.
                    if (location != mUserLocation) return;

                    if (App.LocationCode != null && !"".equals(App.LocationCode) && "CN".equals(App.LocationCode.toUpperCase())) {
                        double[] doubles = LocationUtils.transform2Mars(location.getLatitude(), location.getLongitude());
                        mUserLocation.setLatitude(doubles[0]);
                        mUserLocation.setLongitude(doubles[1]);
                    }
                    PrefUtil.putString(self, "user_latitude", String.valueOf(mUserLocation.getLatitude()));
                    PrefUtil.putString(self, "user_longitude", String.valueOf(mUserLocation.getLongitude()));
                    updateUserLocation();
                }
            });
        }
    }


    /**
     * 请求用户当前位置更新回调
     */
    @SuppressWarnings("MissingPermission")
    protected void requestMyLocationUpdates() {
        // With both GPS and network providers off, no request is made and the marker stays where
        // it was.
        if (!isLocationServiceOpen(this)) return;
        if (null == locationManager) locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (null == locationManager) return;
        // Fused updates are requested only when GPS is on; with only the network provider on, one
        // position from GooglePlaceUtils is used.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (null == mLocationProviderClient)
                mLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            // Passing the main looper delivers callbacks on the UI thread, where the marker is
            // changed.
            mLocationProviderClient.requestLocationUpdates(mLocationRequest, mWeakLocationCallback, getMainLooper());
        } else {
            Location location = GooglePlaceUtils.getCurrentLocation(this);
            if (location != null) {
                mUserLocation = location;
                judgeLocationArea(location);
            }
        }
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    public boolean isLocationServiceOpen(Context mContext) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The camera and marker listeners route to this class's empty methods, which subclasses
        // override.
        mGoogleMap.setOnCameraMoveListener(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnCameraIdleListener(this);
        //关闭地图周边的一些功能
        mGoogleMap.getUiSettings().setCompassEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Default "0" stands for no saved position; the camera moves only when a stored value
        // is non-zero.
        double lat = Double.valueOf(PrefUtil.getString(this, "user_latitude", "0"));
        double lng = Double.valueOf(PrefUtil.getString(this, "user_longitude", "0"));
        // For example, saved values "22.5" and "114.0" move the camera there at zoom 15 without
        // animation.
        if (lat != 0 || lng != 0)
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), MAP_DEFAULT_ZOOM));
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        // First place updates start after connect(); onResume covers the case where the client is
        // already connected.
        requestMyLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "=====onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "=====onConnectionFailed");
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker click behavior.
        return false;
    }

    @Override
    public void onCameraIdle() {
        //相机停止移动时调用。
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop unregisters both callbacks, so they are added back here before reconnecting; the
        // checks stop duplicate registration.
        if (null != mGoogleApiClient) {
            if (!mGoogleApiClient.isConnectionCallbacksRegistered(this)) {
                mGoogleApiClient.registerConnectionCallbacks(this);
            }
            if (!mGoogleApiClient.isConnectionFailedListenerRegistered(this)) {
                mGoogleApiClient.registerConnectionFailedListener(this);
            }
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forces a new country lookup after the activity returns, unless App.LocationCode is still
        // set.
        hasReqLocCountry = false;
        if (null != mGoogleApiClient) {
            if (mGoogleApiClient.isConnectionCallbacksRegistered(this)) {
                mGoogleApiClient.unregisterConnectionCallbacks(this);
            }
            if (mGoogleApiClient.isConnectionFailedListenerRegistered(this)) {
                mGoogleApiClient.unregisterConnectionFailedListener(this);
            }
            mGoogleApiClient.disconnect();
        }
        // Saves the last position so the camera can start from it the next time the map loads.
        if (null != mUserLocation) {
            PrefUtil.putString(this, "user_latitude", String.valueOf(mUserLocation.getLatitude()));
            PrefUtil.putString(this, "user_longitude", String.valueOf(mUserLocation.getLongitude()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开始监听手机方向角度变化
        if (null != mOrientationListener) mOrientationListener.start();
        // onConnected does not fire again for a client that is already connected, so updates are
        // restarted here after a pause.
        if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) requestMyLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭手机方向角度变化监听
        if (null != mOrientationListener) mOrientationListener.stop();
        // Must remove the same wrapper object that requestMyLocationUpdates registered.
        if (null != mLocationProviderClient)
            mLocationProviderClient.removeLocationUpdates(mWeakLocationCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter is bound for this base activity.
        return null;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }


}
