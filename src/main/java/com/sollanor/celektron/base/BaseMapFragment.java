/*
 * Base for map screens: onCreateView calls the abstract layout, view, data and presenter hooks in
 * a fixed order, and onDestroyView calls dismissData before views are unbound. After a subclass
 * calls initMapElement, the Google map, a GoogleApiClient, a fused location request and an
 * orientation listener are set up. onStart connects the client, onConnected starts location
 * updates, and onPause and onResume stop and restart them. Each new position goes through
 * judgeLocationArea, which may fetch a country code into the shared App.LocationCode, converts the
 * point with transform2Mars for CN and saves it to preferences. onMapReady reads those saved
 * coordinates back to centre the camera, and orientation changes rotate the user marker.
 */
package com.sollanor.celektron.base;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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

public abstract class BaseMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {

    /**
     * Runtime simple name of the concrete subclass, so log lines show which screen wrote them.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;
    Unbinder unbinder;
    private BasePresenter presenter = null;

    //地图默认缩放比例,越小越远
    public static final int MAP_DEFAULT_ZOOM = 15;
    // Google Location API
    private static final int LOCATION_INTERVAL = 5000;//毫秒
    private static final int FAST_LOCATION_INTERVAL = 3000;
    // 地图
    protected GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private WeakLocationCallback mWeakLocationCallback;
    private FusedLocationProviderClient mLocationProviderClient;
    private LocationManager locationManager;
    protected GoogleMap mGoogleMap;
    /**
     * Latest user position, shared by the location callbacks, judgeLocationArea and onStop;
     * judgeLocationArea may change its coordinates in place.
     */
    protected Location mUserLocation;
    private Marker mLocationMarker;
    private OrientationListener mOrientationListener;
    /**
     * Last heading from the orientation listener, reused when the user marker is created or moved.
     */
    public float rotation;
    /**
     * True once a country-code reply has arrived during the current started period.
     */
    private boolean hasReqLocCountry;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        // Views are bound before initView so injected fields are ready there; bindPresenter runs
        // after initView and loadData, so those hooks run before the presenter is stored.
        unbinder = ButterKnife.bind(this,inflate);
        initView(inflate, savedInstanceState);
        loadData();
        presenter = bindPresenter();
        setListener();
        return inflate;
    }


    public void setListener() {

    }

    /**
     * Called after initView and loadData; a non-null result gets onDestroy when the view is
     * destroyed, and null is allowed.
     */
    protected abstract BasePresenter bindPresenter();


    protected abstract int getLayoutId();

    protected abstract void initView(View view, @Nullable Bundle saveInstanceState);

    protected abstract void loadData();

    protected abstract void dismissData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dismissData runs before unbind, so a subclass can still reach its bound views while it
        // releases data.
        dismissData();
        unbinder.unbind();
        if(presenter!=null){
            presenter.onDestroy();
            presenter = null;
            System.gc();
        }
    }


    protected void initMapElement() {
        // Looks up the map by R.id.map in this fragment's manager; getMapAsync later calls
        // onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Built on the application context with the location and Places APIs; it is not connected
        // here but in onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(App.getApplication())
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Updates come about every 5000 ms, never faster than 3000 ms, at high accuracy.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(LOCATION_INTERVAL);
        mLocationRequest.setFastestInterval(FAST_LOCATION_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location lastLocation = locationResult.getLastLocation();

                mUserLocation = lastLocation;
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                judgeLocationArea(lastLocation);
            }

            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                // When fused location reports itself unavailable, fall back to the cached last
                // location, if there is one.
                if (!availability.isLocationAvailable()) {
                    Location location = GooglePlaceUtils.getCurrentLocation(getActivity());
                    if (location != null) {
                        mUserLocation = location;
                        judgeLocationArea(location);
                    }
                }
            }
        };

        // The same wrapper instance is used to request and to remove updates, so the removal in
        // onPause matches the request.
        mWeakLocationCallback = new WeakLocationCallback(mLocationCallback);
        mLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());

        //创建方向感应监听，用于旋转地图标志
        mOrientationListener = new OrientationListener(App.getApplication());
        mOrientationListener.setOnOrientationListener(new OrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                //基于方向感应旋转定位标志
                if (mLocationMarker != null) {
                    // The heading is stored only while a marker exists; otherwise a new marker
                    // starts with the previous heading.
                    rotation = x;
                    mLocationMarker.setRotation(x);
                }
            }
        });
    }


    //用户当前位置
    protected void updateUserLocation() {
        // Called by judgeLocationArea after a position is stored; in this class it returns without
        // further work.
        if (mUserLocation == null)
            return;
    }
    //用户当前位置
    protected void addUserLocationMarker(LatLng targetLatLng) {
        if (mGoogleMap == null)
            return;
        if (mLocationMarker == null) {
            // An anchor of 0.5, 0.5 puts the icon's centre on the position, so rotation turns it
            // in place.
            MarkerOptions options = new MarkerOptions().position(targetLatLng).rotation(rotation).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_phone_position));
            mLocationMarker = mGoogleMap.addMarker(options);
        } else {
            mLocationMarker.setPosition(targetLatLng);
            mLocationMarker.setRotation(rotation);
        }
    }

    public void judgeLocationArea(final Location lastLocation) {
        try {
            // Ask for the country only if none is known and no reply has arrived since onStart;
            // otherwise use App.LocationCode at once.
            if (App.LocationCode == null && !hasReqLocCountry) {//读取不到,网络去读
                AppUtil.getCountryCode(lastLocation, new OnAddressReadyListener() { //获取
                    @Override
                    public void onAddressReady(String result) {
                        Log.e(TAG,"=======onAddressReady======"+result);
                        if (lastLocation != null && mUserLocation != null) {
                            App.LocationCode = result;
                            hasReqLocCountry = true;
                            // If a newer location replaced mUserLocation while the lookup ran,
                            // stop here; the stored code serves that newer point's own pass.
                            if (lastLocation != mUserLocation) return;
                            // The match ignores case, so "cn" also converts; index 0 of the result
                            // becomes latitude and index 1 longitude.
                            if (App.LocationCode != null && !"".equals(App.LocationCode) && "CN".equals(App.LocationCode.toUpperCase())) {
                                double[] doubles = LocationUtils.transform2Mars(lastLocation.getLatitude(), lastLocation.getLongitude());
                                mUserLocation.setLatitude(doubles[0]);
                                mUserLocation.setLongitude(doubles[1]);
                            }
                            // Saved as strings so onMapReady can centre the map on the next start.
                            PrefUtil.putString(App.getApplication(), "user_latitude", String.valueOf(mUserLocation.getLatitude()));
                            PrefUtil.putString(App.getApplication(), "user_longitude", String.valueOf(mUserLocation.getLongitude()));
                            updateUserLocation();
                        }
                    }
                });
            } else {//国家判断
                if (lastLocation != null && mUserLocation != null) {
                    if (App.LocationCode != null && !"".equals(App.LocationCode) && "CN".equals(App.LocationCode.toUpperCase())) {
                        double[] doubles = LocationUtils.transform2Mars(lastLocation.getLatitude(), lastLocation.getLongitude());
                        mUserLocation.setLatitude(doubles[0]);
                        mUserLocation.setLongitude(doubles[1]);
                    }
                    PrefUtil.putString(App.getApplication(), "user_latitude", String.valueOf(mUserLocation.getLatitude()));
                    PrefUtil.putString(App.getApplication(), "user_longitude", String.valueOf(mUserLocation.getLongitude()));
                    updateUserLocation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void requestMyLocationUpdates() {
        //判断位置服务是否开启
        if (isLocationServiceOpen(App.getApplication())) {
            if (locationManager == null) {
                locationManager = (LocationManager) App.getApplication().getSystemService(Context.LOCATION_SERVICE);
            }
            if (locationManager != null) {
                //判断GPS定位是否可用
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // The client is recreated if missing; updates arrive on the main looper, so
                    // callbacks run on the UI thread.
                    if (mLocationProviderClient == null) {
                        mLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
                    }
                    //设备GPS打开
                    mLocationProviderClient.requestLocationUpdates(mLocationRequest , mWeakLocationCallback , getActivity().getMainLooper());
                } else {
                    //获取手机最后缓存的经纬度
                    Location location = GooglePlaceUtils.getCurrentLocation(getActivity());
                    if (location != null) {
                        mUserLocation = location;
                    }
                    // Without GPS only the cached position is used and no updates are requested;
                    // judgeLocationArea is called even when that cache is empty.
                    judgeLocationArea(location);
                }
            }
        }
    }

    public boolean isLocationServiceOpen(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is on, e.g. network on and GPS off still returns true.
        return isGpsProvider || isNetWorkProvider;
    }

    protected void updateVehicleAddress(String address){

    }

    private GooglePlaceUtils googlePlaceUtils ;
    public void getAddressByLoc(LatLng latLng) {
        // Created once and reused; the address goes to the updateVehicleAddress hook, and location
        // updates are ignored.
        if(googlePlaceUtils == null){
            googlePlaceUtils = new GooglePlaceUtils();
        }
        googlePlaceUtils.initSearchPlaceByLoc(getActivity(), latLng).setListener(new GooglePlaceUtils.AddressListener() {
            @Override
            public void onAddressUpdate(final String address) {
                updateVehicleAddress(address);
            }
            @Override
            public void onLocationUpdate(Location location) {

            }
        });
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setOnCameraMoveListener(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnCameraIdleListener(this);
        mGoogleMap.getUiSettings().setCompassEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Missing preferences default to "0", and the camera moves only when both values are
        // non-zero, so a first run leaves the map at its default view.
        Double latitude =  Double.valueOf(PrefUtil.getString(App.getApplication(), "user_latitude", "0"));
        Double longitude = Double.valueOf(PrefUtil.getString(App.getApplication(), "user_longitude", "0"));
        if(latitude!=0&&longitude!=0){
            LatLng latLng = new LatLng(latitude, longitude);
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,MAP_DEFAULT_ZOOM));
        }

    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The connection completes after onStart calls connect, so location updates begin here.
        requestMyLocationUpdates();
    }

    public boolean onMarkerClick(Marker arg0) {
        // Returning false keeps the map's default marker-click behaviour.
        return false;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "=====onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "=====onConnectionFailed");
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            // onStop unregisters these callbacks, so they are registered again here; the checks
            // avoid adding them twice.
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
    public void onStop() {
        super.onStop();
        // Clearing this lets the next start repeat the country lookup if App.LocationCode is still
        // null.
        hasReqLocCountry = false;
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnectionCallbacksRegistered(this)) {
                mGoogleApiClient.unregisterConnectionCallbacks(this);
            }
            if (mGoogleApiClient.isConnectionFailedListenerRegistered(this)) {
                mGoogleApiClient.unregisterConnectionFailedListener(this);
            }
            mGoogleApiClient.disconnect();
        }
        // Saves the last position even if judgeLocationArea has not stored it, e.g. while a
        // country lookup is still pending.
        if (mUserLocation != null) {
            PrefUtil.putString(App.getApplication(), "user_latitude", String.valueOf(mUserLocation.getLatitude()));
            PrefUtil.putString(App.getApplication(), "user_longitude", String.valueOf(mUserLocation.getLongitude()));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOrientationListener != null) {
            // Sensor listening runs only while resumed, matching the stop in onPause.
            mOrientationListener.start();
        }
        // Restarts updates removed in onPause when the client is still connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            requestMyLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOrientationListener != null) {
            mOrientationListener.stop();
        }
        // Updates are requested again from onConnected, or from onResume while the client is
        // still connected.
        if(mLocationProviderClient!=null){
            mLocationProviderClient.removeLocationUpdates(mWeakLocationCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
