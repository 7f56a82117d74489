/*
 * Shows one vehicle's position, signal strength and remote status on a Google map, and lets the
 * user toggle the remote status or start navigation to it. State reaches the shared
 * mEbikeCondition three ways: the launching intent, an 8-second presenter poll that ends in
 * showCondition, and MQTT messages that a bound MqttClientService relays as broadcasts and
 * parseResponse applies. Remote commands go through the presenter, or straight over Bluetooth via
 * EbikeBleManager for equiType 2 or after the network command fails, with BLE callbacks reporting
 * the result back. onResume starts the MQTT bind and reconnect timers, onPause stops them, and
 * onDestroy ends the poll and removes the BLE callback.
 */
package com.sollanor.celektron.ui.activity;

import android.bluetooth.BluetoothProfile;
import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.base.MapBaseActivity;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.bluetooth.EbikeBleManager;
import com.sollanor.celektron.bluetooth.event.EbikeBleEvent;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.presenter.EbikeConditionPresenter;
import com.sollanor.celektron.presenter.impl.EbikeConditionPresenterImpl;
import com.sollanor.celektron.ui.dialog.NavigationDialog;
import com.sollanor.celektron.ui.dialog.RemoteClosedDialog;
import com.sollanor.celektron.ui.dialog.RemoteOpenDialog;
import com.sollanor.celektron.ui.dialog.TitleDialog;
import com.sollanor.celektron.ui.view.EbikeConditionView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.AppUtil;
import com.sollanor.celektron.util.BlueToothUtils;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.HexUtil;
import com.sollanor.celektron.util.Permissions;
import com.sollanor.celektron.util.StringUtil;
import com.sollanor.celektron.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the view for EbikeConditionPresenterImpl, so the EbikeConditionView methods that have
 * nothing to do with location or remote status are left empty; permission results come back
 * through the EasyPermissions callbacks.
 */
public class LocationsActivity extends MapBaseActivity implements EbikeConditionView, EasyPermissions.PermissionCallbacks {
    public static final int REQUEST_LOCATION_PERM = 0x65;
    public static final int REQUEST_BLUETOOTH_PERM = 0x10;
    @BindView(R.id.tv_gps_signal)
    TextView mGpsSignalTv;
    @BindView(R.id.tv_gsm_signal)
    TextView mGsmSignalTv;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTimeTv;
    @BindView(R.id.img_remote_status)
    ImageView mRemoteStatusImg;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult matches on it.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    private EbikeConditionPresenter mEbikeConditionPresenterImpl;
    /**
     * Starts as an empty object, but initVariable replaces it with the intent's "location"
     * parcelable, which is null when that key is absent; readers below guard with null checks or a
     * try/catch.
     */
    private EbikeCondition mEbikeCondition = new EbikeCondition();
    /**
     * Created on the first fix that is drawn and only moved after that, so this activity puts at
     * most one vehicle marker on the map.
     */
    private Marker mScooterMarker;
    private BlueToothUtils mBleUtils;
    /**
     * Holds the result of the latest bindService call; unBindService unbinds only when it is true.
     */
    private boolean isBound = false;
    private MqttClientService mMqttClientService;
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted here
     * runs on the UI thread, like the broadcast receiver.
     */
    private Handler mHandler = new Handler();
    /**
     * Receives the MQTT service's broadcasts while the activity is resumed; only the connect, loss
     * and data actions change state, the others just log, and the disconnect and unsubscribe
     * actions in the filter reach no branch.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG,"ACTION_MQTT_CONNECT_SUCCESS");
                // The flag is set only after the null check, so the link reads as up only once the
                // binder has arrived and a subscription is made. It is static, so it is shared
                // across instances of this activity; unBindService clears it.
                if (mMqttClientService == null) return;
                LINK_STATE_FLAG = true;
                // Subscribes at QoS 2, MQTT's exactly-once level, to a downlink topic that ends
                // with App.user.getChoose().
                String topic = "columbia/aima-global/downlink/" + App.user.getChoose();
                mMqttClientService.subscribe(topic, 2);
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG,"ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG,"===========================ACTION_MQTT_CONNECT_FAILURE");
                // Failure clears the link flag and schedules one reconnect try after 5 seconds;
                // lostRunnable skips it if the link is back or the service reference is gone by
                // then.
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG,"===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG,"ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG,"ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload bytes are converted to text through HexUtil and handed to
                // parseResponse, which catches JSON errors itself.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                String response = HexUtil.asciiToString(data, data.length);
                parseResponse(response);
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG,"ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG,"ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG,"ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };

    /**
     * Starts 100 ms after onResume and re-posts itself first, so it keeps ticking every 5 seconds
     * until unBindService removes it; each tick that passes the network check calls bindService
     * again and overwrites isBound with that result.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            mHandler.postDelayed(this, 5 * 1000);
            if (CommonUtil.checkNetwork(self)) {
                Intent i = new Intent(self, MqttClientService.class);
                isBound = bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * One-shot reconnect, posted 5 seconds after a connect failure or a lost connection.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LINK_STATE_FLAG && mMqttClientService != null) {
                mMqttClientService.connect();
            }
        }
    };
    /**
     * Set by the "my location" button so that the next updateUserLocation centres the camera on
     * the user once; updateUserLocation clears it again.
     */
    private boolean isFirst = false;
    /**
     * Second reconnect path on a 10-second cycle, first posted from onResume: it re-posts itself
     * before checking, so it keeps running while no service is bound, and calls connect only when
     * a service is bound and the link is down.
     */
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 10 * 1000);
            if (mMqttClientService == null || LINK_STATE_FLAG) return;
            mMqttClientService.connect();
            Log.w("","===========================timerCheckRunnable" );
        }
    };
    /**
     * Static, so the link state outlives one instance of this activity; it is true only between a
     * connect-success broadcast with a bound service and the next failure, loss or unBindService.
     */
    private static boolean LINK_STATE_FLAG;


    /**
     * Same-process binding: the binder is cast to MqttClientService.LocalBinder to reach the
     * service object that the receiver and the runnables use.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG,"onServiceConnected");
            MqttClientService.LocalBinder binder = (MqttClientService.LocalBinder) service;
            mMqttClientService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the reference makes lostRunnable and timerCheckRunnable skip their connect
            // calls until the next bind.
            mMqttClientService = null;
        }
    };
    @BindView(R.id.ll)
    LinearLayout ll;

    @Override
    protected void initVariable() {
        // bundle.getParcelable returns null when "location" is missing, and that null replaces the
        // default EbikeCondition.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mEbikeCondition = bundle.getParcelable("location");
        }
        // Opens the GPS settings prompt when device location is off; setup continues either way.
        if (!Permissions.isLocationEnabled(this)) {
            Permissions.toOpenGPS(this);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_locations);
        // ButterKnife.bind must come before initScooterLocation, which writes into the bound text
        // views.
        ButterKnife.bind(this);
        initMapView();
        initScooterLocation();
        initBle();
        // equiType 2 vehicles get remote commands only over Bluetooth in this class, and for them
        // the remote-status button and the ll container are hidden; any other type, or a null
        // condition, shows them.
        if (mEbikeCondition != null && mEbikeCondition.getEquiType() == 2) {
            mRemoteStatusImg.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        } else {
            mRemoteStatusImg.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        // The presenter is created here and not in initVariable, so bindPresenter returns null if
        // it is called before loadData.
        mEbikeConditionPresenterImpl = new EbikeConditionPresenterImpl(this);
        internalLocation();
    }

    @Override
    protected void dismissData() {

    }
    /**
     * Set through doOnSubscribe in internalLocation; stays null until the poll has started.
     */
    private Disposable disposable;
    public void internalLocation(){
        // interval emits its first tick after 8 seconds and then every 8 seconds, observed on the
        // main thread; the stream keeps polling while the activity is paused and stops only when
        // onDestroy disposes the kept handle.
        Observable.interval(8, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                LocationsActivity.this.disposable=disposable;
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Skips ticks that arrive while no presenter exists.
                if(mEbikeConditionPresenterImpl!=null){
                    mEbikeConditionPresenterImpl.getLocation();
                }

            }
        });
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mEbikeConditionPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 33 a runtime receiver must declare its export state, and RECEIVER_NOT_EXPORTED
        // limits it to this app's broadcasts; older versions instead require senders to hold
        // App.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), App.RECEIVER_PERMISSION, null);
        }
        // Binding starts 100 ms after resume and the connect check 10 seconds after; both stop in
        // onPause through unBindService.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, as unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mUpdateReceiver);
        // Also stops the service and removes all three runnables, so no bind or reconnect attempt
        // fires while the activity is paused.
        unBindService();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showEbikes(List<Ebike> ebikes) {

    }

    @Override
    public void clearEbikes() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void haveNewMessage(boolean isHave) {

    }

    @Override
    public void showNewDeviceNo(String deviceNo) {

    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics result) {

    }

    @Override
    public void clearHomeMessages() {

    }

    @Override
    public void showHomeMessages(List<HomeMessage> homeMessages) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showCondition(EbikeCondition ec) {
        // A null result keeps the previous condition, but the marker and address are still redrawn
        // from it.
        if (ec != null) {
            mEbikeCondition = ec;
        }
        showScooterLocation();
    }

    /**
     * Called when the network remote command fails: if Bluetooth is connected to this vehicle's
     * MAC, control id 4 is written with the inverted status (1 becomes 0, 0 or any other value
     * becomes 1); otherwise the offline dialog offers that same Bluetooth write.
     */
    @Override
    public void controlRemoteFailed(String message) {
        if (EbikeBleManager.getDefaultInstance(this).isConnected(mEbikeCondition.getBluetoothMac())) {
            EbikeBleManager.getDefaultInstance(this).writeControlCmd(4, mEbikeCondition.getRemoteStatus() == 1 ? 0 : 1);
        } else {
            showVehicleOfflineDialog(message);
        }
        // Marks a pending Bluetooth remote action in both branches; the BlueToothUtils callbacks
        // setRemote and updateBlueToothConnect read it, and setRemote clears it after sending.
        isRemoteBle = true;
    }

    @Override
    public void setSeatSuccess() {

    }

    @OnClick({R.id.img_back, R.id.img_user_location, R.id.img_scooter_location, R.id.img_remote_status, R.id.layout_navigation})
    public void onViewClicked(View view) {
        // Drops taps that come too soon after the previous one, for every button handled here.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_user_location:
                // With permissions, isFirst makes the next location update move the camera;
                // without them initPermission asks for them and isFirst stays false, so a granted
                // request does not move the camera until a later tap.
                if (hasLocationPermission()) {
                    isFirst = true;
                    updateUserLocation();
                } else {
                    initPermission();
                }
                break;
            case R.id.img_scooter_location:
                // A second throttle, applied to the actions that can send a request.
                if (BtnClickUtil.IsFastClickRequest()) {
                    return;
                }
                // For equiType 2 the vehicle is drawn at the phone's own location, and only while
                // Bluetooth is connected and a user fix exists; otherwise the tap does nothing.
                // This branch never calls the presenter.
                if (mEbikeCondition != null && mEbikeCondition.getEquiType() == 2) {
                    if (EbikeBleManager.getDefaultInstance(this).isConnected() && mUserLocation != null) {
                        if (mScooterMarker == null) {
                            MarkerOptions options = new MarkerOptions().position(new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude()))
                                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_cheliang2));
                            mScooterMarker = mGoogleMap.addMarker(options);
                        } else {
                            mScooterMarker.setPosition(new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude()));
                        }
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude()), 15f));
                    }
                    return;
                }
                // Other vehicle types ask the server, and the answer comes back through
                // showCondition.
                mEbikeConditionPresenterImpl.getLocation();
                break;
            case R.id.img_remote_status:
                // When App.ebike.getIsOwner() is 0 the user only sees a hint and cannot send
                // remote commands.
                if (App.ebike.getIsOwner() == 0) {
                    ToastView.ShowText(self, getResources().getString(R.string.remote_lock_hint));
                    return;
                }
                if (BtnClickUtil.IsFastClickRequest()) {
                    return;
                }
                if (mEbikeCondition == null) {
                    return;
                }
                // Status 0 opens the dialog that sends 1, and any other value opens the one that
                // sends 0. Over Bluetooth the same toggle is done with XOR: 0 ^ 1 = 1 and 1 ^ 1 =
                // 0.
                if (mEbikeCondition.getRemoteStatus() == 0) {
                    RemoteOpenDialog remoteOpenDialog = new RemoteOpenDialog(self, new RemoteOpenDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            if (mEbikeCondition.getEquiType() == 2) {
                                EbikeBleManager.getDefaultInstance(getCurContext()).writeControlCmd(4, mEbikeCondition.getRemoteStatus() ^ 1);
                            } else {
                                mEbikeConditionPresenterImpl.toControlRemote(1);
                            }
                        }
                    });
                    remoteOpenDialog.setCancelable(true);
                    remoteOpenDialog.setCanceledOnTouchOutside(true);
                    remoteOpenDialog.show();
                } else {
                    RemoteClosedDialog remoteClosedDialog = new RemoteClosedDialog(self, new RemoteClosedDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            if (mEbikeCondition.getEquiType() == 2) {
                                EbikeBleManager.getDefaultInstance(getCurContext()).writeControlCmd(4, mEbikeCondition.getRemoteStatus() ^ 1);
                            } else {
                                mEbikeConditionPresenterImpl.toControlRemote(0);
                            }
                        }
                    });
                    remoteClosedDialog.setCancelable(true);
                    remoteClosedDialog.setCanceledOnTouchOutside(true);
                    remoteClosedDialog.show();
                }
                break;
            case R.id.layout_navigation:
                // Navigation needs both coordinates present and not both zero; (0, 0) counts as no
                // fix, as it does in showScooterLocation.
                if (!TextUtils.isEmpty(mEbikeCondition.getLatitude()) && !TextUtils.isEmpty(mEbikeCondition.getLongitude())) {
                    double latitude = Double.parseDouble(mEbikeCondition.getLatitude());
                    double longitude = Double.parseDouble(mEbikeCondition.getLongitude());
                    if (latitude == 0 && longitude == 0) {
                        return;
                    } else {
                        showNavigationDialog();
                        break;
                    }
                } else {
                    return;
                }

        }
    }

    private boolean hasLocationPermission() {
        // Location, storage and phone-state permissions are checked as one set, so lacking any one
        // of the five counts as not permitted.
        return EasyPermissions.hasPermissions(self, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initPermission() {
        if (hasLocationPermission()) {
            requestMyLocationUpdates();
        } else {
            EasyPermissions.requestPermissions(self, getResources().getString(R.string.permission_location), REQUEST_LOCATION_PERM,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method for that code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings screen; an ordinary denial leaves the
        // feature off until the next tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

    private void initMapView() {
        initMapElement();
    }

    @Override
    protected void updateUserLocation() {

        // The base update runs first; the camera moves only for the first update after a "my
        // location" tap, and only when both the map and a fix exist, so later updates leave the
        // camera where it is.
        super.updateUserLocation();
        if (mGoogleMap == null || mUserLocation == null || !isFirst) return;
        LatLng latLng = new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude());
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        isFirst = false;
    }

    @Override
    protected void updateVehicleAddress(String address) {
        super.updateVehicleAddress(address);
        mAddressTv.setText(address);
    }

    private void initScooterLocation() {
        try {
            // A gmtGps above 0 is formatted by DateUtil.stampToUtc2, and 0 or less falls back to
            // the phone's current time. The catch also covers a null condition left by
            // initVariable.
            if(mEbikeCondition.getGmtGps() > 0){
                mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " + DateUtil.stampToUtc2(mEbikeCondition.getGmtGps()));
            }else{
                mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " +DateUtil.getCurrentTime2());
            }
            showScooterSignal();
            showRemoteStatue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        // Redraws the vehicle once the map is handed over, since showScooterLocation adds its
        // marker to mGoogleMap.
        showScooterLocation();
    }

    private boolean isVehicleGPSEnabled;

    private void showScooterLocation() {
        try {
            // The early return needs both strings empty; if only one is empty, parseDouble throws
            // and the catch leaves the map as it was.
            if (TextUtils.isEmpty(mEbikeCondition.getLatitude()) && TextUtils.isEmpty(mEbikeCondition.getLongitude())) {
                mAddressTv.setText(getResources().getString(R.string.no_vehicle_gps));
                return;
            }
            double latitude = Double.parseDouble(mEbikeCondition.getLatitude());
            double longitude = Double.parseDouble(mEbikeCondition.getLongitude());
            // (0, 0) counts as no fix: the label says so, and any earlier marker stays where it
            // was.
            if (latitude == 0 && longitude == 0) {
                mAddressTv.setText(getResources().getString(R.string.no_vehicle_gps));
                isVehicleGPSEnabled = false;
                return;
            }
            isVehicleGPSEnabled = true;
            LatLng latLng = new LatLng(latitude, longitude);
            // On the first fix, say latitude "48.1" and longitude "11.5", a marker is created at
            // (48.1, 11.5); later fixes move that same marker, and the camera follows at zoom 15.
            if (mScooterMarker == null) {
                MarkerOptions options = new MarkerOptions().position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_cheliang2));
                mScooterMarker = mGoogleMap.addMarker(options);
            } else {
                mScooterMarker.setPosition(latLng);
            }
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            getAddressByLoc(latLng);
            // The update time shows the phone's clock at drawing time, not gmtGps, so it replaces
            // the value initScooterLocation showed.
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " +
                    DateUtil.getCurrentTime2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showScooterSignal() {
        // Only a gpsSignal of exactly 0 reads weak. GSM reads strong above 2, so 3 shows strong
        // and 2 shows weak.
        if (mEbikeCondition.getGpsSignal() == 0) {
            mGpsSignalTv.setText(getResources().getString(R.string.weak));
        } else {
            mGpsSignalTv.setText(getResources().getString(R.string.strong));
        }
        if (mEbikeCondition.getGsmSignal() > 2) {
            mGsmSignalTv.setText(getResources().getString(R.string.strong));
        } else {
            mGsmSignalTv.setText(getResources().getString(R.string.weak));
        }
    }

    private void showRemoteStatue() {
        // Remote status 0 selects icon_kai_s and any other value icon_kai_n, matching the dialog
        // choice in onViewClicked.
        if (mEbikeCondition.getRemoteStatus() == 0) {
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_s));
        } else {
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_n));
        }
    }

    private void showNavigationDialog() {
        // Each handler first checks that the target map app's package is installed; if it is, it
        // opens a route URI whose destination is the vehicle's stored latitude and longitude, and
        // if not it shows a toast and opens that app's store listing.
        NavigationDialog navigationDialog = new NavigationDialog(self, new NavigationDialog.OnDialogClickListener() {
            @Override
            public void OnMiniMapClick() {
                if (AppUtil.isAvilible(self, "com.autonavi.minimap")) {
                    try {
                        // Intent.getIntent parses the URI string into an intent and throws
                        // URISyntaxException on malformed text, which is only logged.
                        Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=" + getResources().getString(R.string.app_name)
                                + "&dlat=" + mEbikeCondition.getLatitude() +
                                "&dlon=" + mEbikeCondition.getLongitude() + "&dev=0&m=2&t=3");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, getResources().getString(R.string.amap_not_find));
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }

            @Override
            public void OnBaiduMapClick() {
                if (AppUtil.isAvilible(self, "com.baidu.BaiduMap")) {
                    try {
                        Intent intent = Intent.getIntent("baidumap://map/direction?" +
                                "destination=" + mEbikeCondition.getLatitude() + "," + mEbikeCondition.getLongitude() + "&" +
                                "mode=riding");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, getResources().getString(R.string.baidumap_not_find));
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
        navigationDialog.setCancelable(true);
        navigationDialog.setCanceledOnTouchOutside(true);
        // The dialog is pinned to the bottom at the screen's full pixel width with a slide
        // animation style; with bottom gravity, y = -20 shifts it 20 pixels downward.
        Window window = navigationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        navigationDialog.show();
    }

    /**
     * socket mqtt receiver
     */
    private static IntentFilter makeIntentFilter() {

        // Thirteen action strings; they have to match what MqttClientService broadcasts exactly,
        // because the receiver compares them by string equality.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MQTT_CONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_CONNECTION_LOST");
        intentFilter.addAction("ACTION_MQTT_DATA_RECEIVED");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_EXTRA_DATA");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_FAILURE");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        return intentFilter;
    }

    /**
     * Expects a JSON object holding a "message" object, and applies each field only when it is
     * present and non-null, so a partial message updates only its own parts. For example
     * {"message":{"gsmSignal":3}} turns the GSM label to strong and leaves location and remote
     * status alone. A missing "message" or bad JSON is logged and ignored.
     */
    private void parseResponse(String response) {
        Log.e(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("message");
            if (jsonObject.has("remoteStatus") && !jsonObject.isNull("remoteStatus")) {
                mEbikeCondition.setRemoteStatus(jsonObject.getInt("remoteStatus"));
                showRemoteStatue();
            }
            if (jsonObject.has("gpsSignal") && !jsonObject.isNull("gpsSignal")) {
                mEbikeCondition.setGpsSignal(jsonObject.getInt("gpsSignal"));
                showScooterSignal();
            }
            if (jsonObject.has("gsmSignal") && !jsonObject.isNull("gsmSignal")) {
                mEbikeCondition.setGsmSignal(jsonObject.getInt("gsmSignal"));
                showScooterSignal();
            }
            // Either coordinate key triggers a redraw; org.json's isNull is true for an absent
            // key, so a message with only "longitude" keeps the old latitude. The fix time becomes
            // the phone's current time, not a time taken from the message.
            if (jsonObject.has("latitude") || jsonObject.has("longitude")) {
                if (!jsonObject.isNull("latitude")) {
                    mEbikeCondition.setLatitude(jsonObject.getString("latitude"));
                }
                if (!jsonObject.isNull("longitude")) {
                    mEbikeCondition.setLongitude(jsonObject.getString("longitude"));
                }
                mEbikeCondition.setGmtGps(DateUtil.getCurrentStamp());
                showScooterLocation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes onResume's MQTT work: unbinds, stops the service and removes the three posted
     * runnables so no later tick binds again.
     */
    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // The service is stopped as well as unbound; the mMqttClientService reference itself
            // is not cleared here.
            mMqttClientService.stopSelf();

        }
        // The stopped service's connection ends with it: the next one must connect again.
        LINK_STATE_FLAG = false;
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Bluetooth scanning here asks only for coarse location, apart from the five-permission set
     * used for the user's own location.
     */
    private boolean hasBlePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void requestPer() {
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_ble), REQUEST_BLUETOOTH_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @AfterPermissionGranted(REQUEST_BLUETOOTH_PERM)
    public void initBlueToothPermission() {
        if (hasBlePermission()) {
            initBluetoothUtils();
            mBleUtils.onResume();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ble), REQUEST_BLUETOOTH_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void initBluetoothUtils() {
        // Returns early, so repeated calls keep the first helper and its callback.
        if (mBleUtils != null) {
            return;
        }
        mBleUtils = new BlueToothUtils(this, new BlueToothUtils.blueToothCallback() {
            @Override
            public void getDevicesList(BluetoothDevice bluetoothDevice) {
                //校验 ble
                if (mEbikeCondition != null && mEbikeCondition.getBluetoothMac() != null &&
                        !StringUtil.isEmpty(bluetoothDevice.getAddress()) &&
                        bluetoothDevice.getAddress().equals(mEbikeCondition.getBluetoothMac())) {
                    Log.e("tag", "查询到配对蓝牙 ： " + bluetoothDevice.getAddress());
                    if (mBleUtils != null) {
                        mBleUtils.bindService(bluetoothDevice.getAddress());
                    }
                }
            }

            @Override
            public void updateBlueToothConnect(final boolean isconnect) {
                Log.e(TAG, "成功连接蓝牙 isconnect " + isconnect);
                //延时操作
                Observable.just(true).delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean value) {
                                if (isconnect && isRemoteBle) {
                                    if (mBleUtils != null) {
                                        mBleUtils.writeRemoteCmd(1, 0x05);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }

            @Override
            public void devicesDisconnect() {

            }

            @Override
            public void requestBleIntent() {
                DialogUtil.dismissLoadingDialog();
                Intent ble = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(ble, REQUEST_ENABLE_BT);
            }

            @Override
            public void updateScanningStatus(boolean Status) {
                if (Status) {
                    DialogUtil.showLoadingDialog(LocationsActivity.this, getResources().getString(R.string.waiting));
                    Log.e("tag", "开始扫描蓝牙");
                } else {
                    DialogUtil.dismissLoadingDialog();
                    Log.e("tag", "停止扫描蓝牙");
                }
            }

            @Override
            public void setRemote(int code) {
                // The reported code becomes the remote status. With a pending Bluetooth action the
                // inverse (1 gives 0, any other value 1) is written with code 0x06 and the pending
                // flag is cleared; without one, the icon is redrawn and a success toast shown.
                Log.e("tag", code + "  Location页面的Remote");

                if (mEbikeCondition != null) {
                    mEbikeCondition.setRemoteStatus(code);
                }
                if (isRemoteBle && mBleUtils != null) {
                    mBleUtils.writeRemoteCmd(code == 1 ? 0 : 1, 0x06);
                    isRemoteBle = false;
                }else{
                    showRemoteStatue();
                    ToastView.ShowText(LocationsActivity.this,getResources().getString(R.string.operate_success));
                }
             }

            @Override
            public void setStart(int code) {
                if (mEbikeCondition != null) {
                    mEbikeCondition.setIsDeviceLock(code);
                }
            }

            @Override
            public void setAlarm(int code) {
                if (mEbikeCondition != null) {
                    mEbikeCondition.setIsAlarm(code);
                }
            }

            @Override
            public void setSeat(int value) {
            }

            @Override
            public void onScanInterrupt() {
                Log.e(TAG, "onScanInterrupt()");
                // After 500 ms the global App.mConnectionState is checked, and only a link that is
                // still disconnected closes the loading dialog and shows the connection-failed
                // dialog.
                Observable.just(true).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean result) {
                                if (App.mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                                    DialogUtil.dismissLoadingDialog();
                                    showConnectFailedDialog();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

        });
    }


    /**
     * Builds the scan key from vcuNo by dropping the characters at index 2 and 3: "AB12345" gives
     * "AB" + "345" = "AB345". vcuNo must be non-null and at least 4 characters long, or substring
     * throws.
     */
    private String getDeviceNo() {
        String device = mEbikeCondition.getVcuNo().substring(0, 2);
        String s = device + mEbikeCondition.getVcuNo().substring(4);
        return s;
    }

    private TitleDialog connectFailedDialog;
    /**
     * Built once and reused; it cannot be dismissed by tapping outside or by Back, and the
     * isShowing check keeps a second copy from stacking on top.
     */
    public void showConnectFailedDialog() {
        if (null == connectFailedDialog) {
            connectFailedDialog = new TitleDialog(this, getResources().getString(R.string.dialog_connect_failed_title),
                    getResources().getString(R.string.dialog_connect_failed_content), getResources().getString(R.string.dialog_ble_disconnect_reconnect),
                    getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {

                    // A retry scans by the full vcuNo for equiType 2 and by the shortened
                    // getDeviceNo key for other types, the same choice updateConnectState makes.
                    if (mEbikeCondition != null && mEbikeCondition.getEquiType() == 2) {
                        EbikeBleManager.getDefaultInstance(LocationsActivity.this).startScan(mEbikeCondition.getVcuNo());
                    } else {
                        EbikeBleManager.getDefaultInstance(LocationsActivity.this).startScan(getDeviceNo());
                    }
                }

                @Override
                public void onCancelTvClick() {

                }
            });
            connectFailedDialog.setCanceledOnTouchOutside(false);
            connectFailedDialog.setCancelable(false);
        }
        if (!connectFailedDialog.isShowing()) {
            connectFailedDialog.show();
        }
    }
    private TitleDialog bleDisconnectDialog;
    /**
     * True while a remote-status toggle waits to be sent over Bluetooth after a failed network
     * command; set in controlRemoteFailed and cleared in setRemote.
     */
    private boolean isRemoteBle;
    private void startScan() {
        if (mBleUtils != null) {
            mBleUtils.startScanBlue();
        }

    }

    public void initBle() {
        // Registers with the shared EbikeBleManager under this activity as key; onDestroy removes
        // it by the same key so the manager stops calling into a finished activity.
        EbikeBleManager.getDefaultInstance(this).addBleCallback(this, new EbikeBleEvent() {
            @Override
            public void requestPermission(String permission) {
                requestPer();
            }

            @Override
            public void setBlueEnable(boolean enable) {
                if (!enable) {
                    DialogUtil.dismissLoadingDialog();
                    Intent ble = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(ble, REQUEST_ENABLE_BT);
                }
            }

            @Override
            public void setEbikeControlUpdate(int id, Object code) {
                // Control id 4 reports the remote status, which is stored and shown with a success
                // toast. Id 5 is answered by writing id 4 with the inverted value, so an incoming
                // 1 sends 0 and any other value sends 1.
                switch (id) {
                    case 4:
                        if (mEbikeCondition != null) {
                            mEbikeCondition.setRemoteStatus((int) code);
                        }
                        showRemoteStatue();
                        ToastView.ShowText(LocationsActivity.this, getResources().getString(R.string.operate_success));
                        break;
                    case 5:
                        EbikeBleManager.getDefaultInstance(LocationsActivity.this).writeControlCmd(4, ((Integer) code == 1 ? 0 : 1));
                        break;

                }

            }

            @Override
            public void updateConnectState(int state) {
                // Each state is tested on its own, but only one can match. 1 closes the loading
                // dialog and writes control id 5 with value 1; 2 starts a scan and shows a waiting
                // dialog; 5 and 3 show the pairing and connecting dialogs; 4 and 6 both end in the
                // connection-failed dialog.
                if (state == 1) {
                    DialogUtil.dismissLoadingDialog();
                    EbikeBleManager.getDefaultInstance(LocationsActivity.this).writeControlCmd(5,1);
                }
                if (state == 2) {
                    if (mEbikeCondition != null && mEbikeCondition.getEquiType() == 2) {
                        EbikeBleManager.getDefaultInstance(LocationsActivity.this).startScan(mEbikeCondition.getVcuNo());
                    } else {
                        EbikeBleManager.getDefaultInstance(LocationsActivity.this).startScan(getDeviceNo());
                    }
                    DialogUtil.showLoadingDialog(LocationsActivity.this, getResources().getString(R.string.waiting));
                }
                if (state == 5) {
                    DialogUtil.showLoadingDialog(LocationsActivity.this, getResources().getString(R.string.pairing));
                }
                if (state == 3) {
                    DialogUtil.showLoadingDialog(LocationsActivity.this, getResources().getString(R.string.connecting));
                }
                if (state == 4) {
                    DialogUtil.dismissLoadingDialog();
                    showConnectFailedDialog();
                }
                if (state == 6) {
                    DialogUtil.dismissLoadingDialog();
                    showConnectFailedDialog();
                }
            }
        });
    }

    public void showVehicleOfflineDialog(String msg) {
        // Built once; later calls only replace its text with the new message. OK writes the
        // inverted remote status as control id 4 over Bluetooth, the same command
        // controlRemoteFailed sends when already connected.
        DialogUtil.dismissLoadingDialog();
        if (null == bleDisconnectDialog) {
            bleDisconnectDialog = new TitleDialog(this, getResources().getString(R.string.dialog_net_disconnect_title),
                    getResources().getString(R.string.vehicle_offline_content, msg), getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            EbikeBleManager.getDefaultInstance(LocationsActivity.this).writeControlCmd(4, (mEbikeCondition.getRemoteStatus() == 1 ? 0 : 1));
                        }

                        @Override
                        public void onCancelTvClick() {
                            DialogUtil.dismissLoadingDialog();
                        }
                    });
            bleDisconnectDialog.setCanceledOnTouchOutside(false);
            bleDisconnectDialog.setCancelable(false);
        } else {
            bleDisconnectDialog.setContent(getResources().getString(R.string.vehicle_offline_content, msg));
        }
        if (!bleDisconnectDialog.isShowing())
            bleDisconnectDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable-Bluetooth result is handled: when the user turned Bluetooth on, the
        // inverted remote status is sent straight away as control id 4, and in every case the
        // loading dialog is closed.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                EbikeBleManager.getDefaultInstance(this).writeControlCmd(4, (mEbikeCondition.getRemoteStatus() == 1 ? 0 : 1));
            }
            DialogUtil.dismissLoadingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the BLE callback and stops the location poll; the MQTT teardown already ran in
        // onPause.
        EbikeBleManager.getDefaultInstance(this).removeBleCallback(this);
        if(disposable!=null){
            disposable.dispose();
        }
    }
}
