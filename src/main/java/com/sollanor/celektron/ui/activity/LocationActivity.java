/*
 * Shows one vehicle's position on a map next to the phone's own position, and lets the user
 * recentre the map, refresh the vehicle, open external turn-by-turn navigation and switch the
 * vehicle's lock state. Every data source writes into the single mEbikeCondition, and the show*
 * methods then redraw the marker, address, signal labels and lock icon from it. The sources are
 * the intent extra, presenter callbacks through the view interface, JSON pushed over MQTT
 * broadcasts and Bluetooth callbacks. onResume starts phone location updates, registers the MQTT
 * receiver and starts the bind and reconnect loops on mHandler, and onPause undoes all of these.
 * The AMap location client feeds the user marker, and the geocoder turns vehicle coordinates into
 * the address label.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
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
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.HexUtil;
import com.sollanor.celektron.util.Permissions;
import com.sollanor.celektron.widget.ToastView;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 简洁版定位功能
 * 1.高德地图
 * 2.百度地图
 */

@Deprecated
public class LocationActivity extends BaseActivity implements EbikeConditionView, GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {
    public final static int REQUEST_LOCATION_PERM = 101;
    /**
     * Request code used only by requestPer, which asks for coarse location when the Bluetooth
     * manager reports it needs a permission.
     */
    public final static int REQUEST_BLUETOOTH_PERM = 16;
    /**
     * Request code for the system dialog that asks the user to switch Bluetooth on.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    /**
     * Static, so the value is shared by every instance of this activity.
     * Only a connect-success broadcast sets it true; a connect failure, a lost connection or
     * unBindService sets it false. Both reconnect runnables skip connect() while it is true.
     */
    private static boolean LINK_STATE_FLAG = false;

    /**
     * Bound by ButterKnife in initView and null before that, so nothing that writes these labels
     * may run earlier.
     */
    @BindView(R.id.tv_gps_signal)
    TextView mGpsSignalTv;
    @BindView(R.id.tv_gsm_signal)
    TextView mGsmSignalTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTimeTv;
    @BindView(R.id.img_remote_status)
    ImageView mRemoteStatusImg;

    /**
     * Looked up by id so its lifecycle can be forwarded: onCreate in initView, then onResume,
     * onPause, onSaveInstanceState and onDestroy in dismissData.
     */
    TextureMapView mMapView;
    private AMap aMap;
    private BitmapDescriptor bitmapScooterDescriptor;
    private BitmapDescriptor bitmapUserDescriptor;
    /**
     * Each redraw removes the previous marker before adding a new one, so at most one vehicle
     * marker and one user marker exist.
     */
    private Marker mScooterMarker;
    private Marker mCurrentMarker;
    //异步获取详细地址对象
    private GeocodeSearch geocodeSearch;

    //用户位置经纬度
    private Double mUserLatitude;
    private Double mUserLongitude;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * showScooterLocation writes it from whether the vehicle has non-zero coordinates, and
     * showUserLocation reads it and sets it to true.
     */
    private boolean isVehicleGPSEnabled;//判断车辆GPS是否正常

    /**
     * Replaced from the intent extra or the presenter, and patched field by field by MQTT messages
     * and Bluetooth callbacks; every show* method reads it.
     */
    private EbikeCondition mEbikeCondition = new EbikeCondition();
    private EbikeConditionPresenter mEbikeConditionPresenterImpl;//继电器控制
    /**
     * Created during field initialisation on the main thread, so every runnable posted here runs
     * on the UI thread.
     */
    private Handler mHandler = new Handler();
    private MqttClientService mMqttClientService;
    /**
     * Holds the result of the last bindService call; unBindService unbinds only when it is true.
     */
    private boolean isBound = false;
    private boolean isRemoteBle;//是否需要远程控车

    @Override
    protected void initVariable() {
        // When the "location" extra is present it replaces the default empty condition before the
        // map and labels are filled from it.
        Bundle b = getIntent().getExtras();
        if (null != b) {
            mEbikeCondition = b.getParcelable("location");
        }
        // Prompts to turn on system location if it is off; setup continues either way.
        if (!Permissions.isLocationEnabled(this)) {
            Permissions.toOpenGPS(this);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        // Order matters: initMapView creates aMap, the marker icons and geocodeSearch, which
        // initScooterLocation then uses to place the vehicle and look up its address.
        initMapView();
        initScooterLocation();
        initBle();
    }

    @Override
    protected void loadData() {
        // The presenter reports back through this activity's view methods, such as showCondition
        // and controlRemoteFailed.
        mEbikeConditionPresenterImpl = new EbikeConditionPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever loadData stored, so it is null if called before loadData.
        return mEbikeConditionPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
        // Updates restart only if the client was built and all five permissions are held.
        if (mLocationClient != null && hasLocationPermission()) {
            mLocationClient.startLocation();
        }
        // From Android 13 the receiver is registered as not exported; earlier versions instead
        // accept only senders that hold App.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), App.RECEIVER_PERMISSION, null);
        }

        // Starts two loops: runnable begins after 100 ms and binds to the MQTT service every 5 s,
        // and timerCheckRunnable begins after 10 s and retries connect every 10 s while unlinked.
        // unBindService in onPause removes both.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
        mLocationClient.stopLocation();

        // Paired with the registration in onResume; no MQTT broadcast reaches this screen again
        // until it resumes.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dismissData() {
        // Releases the map view and the location client that initView created.
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }

    /***************************************************************View层回调***********************************************************************************/

    @Override
    public Context getCurContext() {
        return self;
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
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }


    @Override
    public void showCondition(EbikeCondition bean) {
        // A null result keeps the previous condition, but the marker is still redrawn; only
        // location is redrawn here, not the signal labels or lock icon.
        if (bean != null) {
            mEbikeCondition = bean;
        }
        showScooterLocation();
    }

    @Override
    public void controlRemoteFailed(String msg) {
        // The dialog's OK button sends the lock toggle over Bluetooth in place of the failed
        // network request.
        showVehicleOfflineDialog(msg);
        isRemoteBle = true;
    }

    @Override
    public void showEbikes(List<Ebike> data) {
    }

    @Override
    public void clearEbikes() {
    }

    @Override
    public void showNewDeviceNo(String deviceNo) {

    }

    @Override
    public void clearHomeMessages() {

    }

    @Override
    public void showHomeMessages(List<HomeMessage> bean) {

    }

    @Override
    public void haveNewMessage(boolean bean) {

    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics bean) {

    }

    @OnClick({R.id.img_back, R.id.img_user_location, R.id.layout_navigation, R.id.img_scooter_location, R.id.img_remote_status})
    public void onViewClicked(View view) {
        // IsFastClick debounces every button; the vehicle-location and lock buttons also pass
        // IsFastClickRequest before they send a request.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_user_location://获取用户位置
                if (hasLocationPermission()) {
                    if (mUserLatitude != null && mUserLongitude != null) {
                        // A position of exactly (0,0) counts as no fix, so the camera does not
                        // move.
                        if (mUserLatitude != 0 || mUserLongitude != 0) {
                            if (aMap != null) {
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                            }
                        }
                    }
                } else {
                    // Without all five permissions it asks for them; once they are granted,
                    // EasyPermissions calls initPermission again, which starts location.
                    initPermission();
                }
                break;
            case R.id.layout_navigation://导航
                // Coordinates are stored as strings; (0,0) means the vehicle has reported no
                // position, so no navigation dialog opens.
                double latitude = Double.parseDouble(mEbikeCondition.getLatitude());
                double longitude = Double.parseDouble(mEbikeCondition.getLongitude());
                if (latitude == 0 && longitude == 0) {
                    return;
                }
                showNavigationDialog();
                break;
            case R.id.img_scooter_location://定位车辆
                if (BtnClickUtil.IsFastClickRequest()) {
                    return;
                }
                // The answer arrives in showCondition, which redraws the vehicle marker.
                mEbikeConditionPresenterImpl.getLocation();
                break;
            case R.id.img_remote_status:
                // When isOwner is 0 the user only gets a hint toast and no lock dialog.
                if (App.ebike.getIsOwner() == 0) {//分享用户
                    ToastView.ShowText(self, getResources().getString(R.string.remote_lock_hint));
                    return;
                }
                if (BtnClickUtil.IsFastClickRequest()) {
                    return;
                }

                // remoteStatus 0 shows the dialog that sends 1; any other value shows the dialog
                // that sends 0. For example, status 1 opens RemoteClosedDialog, whose OK calls
                // toControlRemote(0). A failed request comes back through controlRemoteFailed.
                if (mEbikeCondition.getRemoteStatus() == 0) {//锁车状态
                    RemoteOpenDialog dialog = new RemoteOpenDialog(self, new RemoteOpenDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            mEbikeConditionPresenterImpl.toControlRemote(1);
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {//开车状态
                    RemoteClosedDialog dialog = new RemoteClosedDialog(self, new RemoteClosedDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            mEbikeConditionPresenterImpl.toControlRemote(0);
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (null != regeocodeResult) {
            // Only rCode 1000 updates the label. The location listener also writes the phone's
            // address into the same TextView, so the label shows whichever result arrived last.
            if (rCode == 1000) {
                mAddressTv.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            }
        }
    }

    @Override
    public void setSeatSuccess() {

    }

    /***************************************************************定位逻辑***********************************************************************************/
    private void showUserLocation() {
        if (mCurrentMarker != null) {
            mCurrentMarker.remove();
        }


        // Called only from the location listener after both coordinates are set, so the boxed
        // values are non-null here.
        LatLng latLng = new LatLng(mUserLatitude, mUserLongitude);
        mCurrentMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapUserDescriptor));
        // When the vehicle has no position, the first phone fix centres the map on the user.
        // Setting the flag to true stops later fixes, which come every 5 s, from pulling the
        // camera back.
        if (!isVehicleGPSEnabled) {
            isVehicleGPSEnabled = true;
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            }
        }

    }

    //判断定位权限
    private boolean hasLocationPermission() {
        // All five must be granted, so a denied storage or phone-state permission also keeps
        // location updates off.
        return EasyPermissions.hasPermissions(self,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initPermission() {
        // Either starts updates at once or asks; the annotation brings control back here after a
        // full grant.
        if (hasLocationPermission()) {
            //初始化定位
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(self, getResources().getString(R.string.permission_location), REQUEST_LOCATION_PERM, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private void requestPer() {
        // Asks only for coarse location under code 16; the result passes through
        // onRequestPermissionsResult like the other requests.
        EasyPermissions.requestPermissions(this,
                getString(R.string.rationale_ble),
                REQUEST_BLUETOOTH_PERM,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //EasyPermissions处理权限回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog; after a plain denial nothing
        // happens until the next button press asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            //跳转应用设置界面
            new AppSettingsDialog.Builder(self)
                    .build()
                    .show();
        }
    }

    /**
     * 初始化mMapView，获取地图对象
     */
    private void initMapView() {
        // Guarded so the map and its UI settings are set up only once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setScaleControlsEnabled(false);
            settings.setLogoBottomMargin(-50);//隐藏logo
        }

        // Icons are decoded once here and reused by every marker redraw.
        bitmapScooterDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_cheliang));
        bitmapUserDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_wo));

        geocodeSearch = new GeocodeSearch(this);
        // Results of the asynchronous reverse geocoding arrive in onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Any exception while creating or configuring the client is only printed, so
        // mLocationClient can stay null; the check in onResume allows for that.
        try {
            mLocationClient = new AMapLocationClient(self);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(5000);//定位间隔时间5秒
            mLocationClient.setLocationOption(mLocationOption);

            // Starts updates at once if permitted; otherwise initPermission requests the
            // permissions.
            if (hasLocationPermission()) {
                mLocationClient.startLocation();
            } else {
                initPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化车辆位置到地图上
     */
    private void initScooterLocation() {
        // A positive gmtGps timestamp is formatted by DateUtil.stampToUtc2; zero or negative shows
        // the current time instead.
        if (mEbikeCondition.getGmtGps() > 0) {
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " + DateUtil.stampToUtc2(mEbikeCondition.getGmtGps()));
        } else {
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " + DateUtil.getCurrentTime());
        }
        // Fills all three displays from the same condition: the marker and address, the signal
        // labels, and the lock icon.
        showScooterLocation();
        showScooterSignal();
        showRemoteStatue();
    }

    /**
     * 显示车辆定位
     */
    private void showScooterLocation() {
        // Removing it first means a redraw or a (0,0) position leaves no stale vehicle marker.
        if (mScooterMarker != null) {
            mScooterMarker.remove();
        }

        try {
            double latitude = Double.parseDouble(mEbikeCondition.getLatitude());
            double longitude = Double.parseDouble(mEbikeCondition.getLongitude());
            // (0,0) counts as no position. The label says there is no GPS and the flag drops to
            // false, and the return skips the camera move, the geocoding and the update-time
            // refresh below.
            if (latitude == 0 && longitude == 0) {
                mAddressTv.setText(getResources().getString(R.string.no_vehicle_gps));
                isVehicleGPSEnabled = false;
                return;
            } else {
                isVehicleGPSEnabled = true;
            }
            LatLng latLng = new LatLng(latitude, longitude);
            mScooterMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapScooterDescriptor));

            // The camera follows the vehicle on every redraw, including each MQTT position update.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

            LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(mEbikeCondition.getLatitude()), Double.parseDouble(mEbikeCondition.getLongitude()));
            // Asynchronous reverse geocoding with a 100 m radius in AMap coordinates; the address
            // arrives in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100F, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);

        } catch (Exception e) {
            // A coordinate string that is null or not numeric makes parseDouble throw; the
            // exception is printed, the old marker is already gone and nothing new is drawn.
            e.printStackTrace();
        }

        // parseResponse sets gmtGps to the current stamp before calling here, so each MQTT
        // position shows its arrival time.
        if (mEbikeCondition.getGmtGps() > 0) {
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " + DateUtil.stampToUtc2(mEbikeCondition.getGmtGps()));
        }
    }

    /**
     * 显示车辆信号
     */
    private void showScooterSignal() {
        // gpsSignal 0 shows weak and any other value strong. gsmSignal must exceed 2: 3 shows
        // strong, 2 shows weak.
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

    /**
     * 显示车辆锁车状态
     */
    private void showRemoteStatue() {
        // Status 0 shows the locked icon and any other value the unlocked one.
        if (mEbikeCondition.getRemoteStatus() == 0) {//锁车
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_s));
        } else {//开车
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_n));
        }
    }

    /**
     * 导航弹窗
     * 跳转打开第三方导航
     */
    private void showNavigationDialog() {
        NavigationDialog dialog = new NavigationDialog(self, new NavigationDialog.OnDialogClickListener() {
            @Override
            public void OnMiniMapClick() {
                // If the package is installed, it opens a route to the vehicle's stored
                // coordinates; otherwise it shows a toast and opens the store listing.
                if (AppUtil.isAvilible(self, "com.autonavi.minimap")) { //传入指定应用包名  高德
                    try {
                        // Intent.getIntent parses the URI string and throws URISyntaxException on
                        // malformed input; that exception is only printed and nothing opens.
                        Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=" + getResources().getString(R.string.app_name) + "&dlat=" + mEbikeCondition.getLatitude() + "&dlon=" + mEbikeCondition.getLongitude() + "&dev=0&m=2&t=3");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else { //去下载地图App
                    ToastView.ShowText(self, getResources().getString(R.string.amap_not_find));
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }

            @Override
            public void OnBaiduMapClick() {
                if (AppUtil.isAvilible(self, "com.baidu.BaiduMap")) {//传入指定应用包名  百度
                    try {
                        // Same pattern as OnMiniMapClick: the vehicle's coordinates become the
                        // destination, with riding mode.
                        Intent intent = Intent.getIntent("baidumap://map/direction?destination=" + mEbikeCondition.getLatitude() + "," + mEbikeCondition.getLongitude() + "&mode=riding");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {//去下载地图App
                    ToastView.ShowText(self, getResources().getString(R.string.baidumap_not_find));
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Docks the dialog at the bottom with the AnimBottom style, offset by y -20, and sets its
        // width to the screen's pixel width so it spans the display.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//显示在底部
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }


    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                Log.e("TGA", aMapLocation.getErrorCode() + " " + aMapLocation.getAddress());
                // Error code 0 means a valid fix; other codes are only logged, and the last known
                // position is kept.
                if (aMapLocation.getErrorCode() == 0) {
                    mUserLatitude = aMapLocation.getLatitude();
                    mUserLongitude = aMapLocation.getLongitude();
                    // An empty address does not overwrite the label.
                    if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                        mAddressTv.setText(aMapLocation.getAddress());
                    }
                    showUserLocation();
                }
            }
        }
    };

    /**********************************************************************************mqtt逻辑************************************************************************************/
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before the network check, so the loop keeps running every 5 s. Each
            // pass with network calls bindService again and stores its result in isBound.
            mHandler.postDelayed(this, 5000);
            if (CommonUtil.checkNetwork(self)) {
                Intent intent_service = new Intent(self, MqttClientService.class);
                isBound = bindService(intent_service, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // A one-shot retry 5 s after a failure or lost connection; it does nothing if already
            // linked or if the service is not bound.
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };

    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before checking, so it repeats every 10 s until unBindService
            // removes it.
            mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };


    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                // The flag is set only when the service reference exists; otherwise it stays false
                // and the timer keeps retrying connect.
                if (mMqttClientService != null) {
                    LINK_STATE_FLAG = true;
                    String choose = App.user.getChoose();
                    // The topic is the fixed prefix plus App.user.getChoose(), subscribed at MQTT
                    // QoS 2, the exactly-once level.
                    String subTopic = "columbia/aima-global/downlink/" + choose;
                    mMqttClientService.subscribe(subTopic, 2);
                }

            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // lostRunnable retries after 5 s, while the 10 s timer keeps trying as well.
                mHandler.postDelayed(lostRunnable, 5 * 1000);

            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5 * 1000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");

            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");

            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload travels in an extra; a broadcast without it is ignored.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (data == null) {
                    return;
                }
                // Turns the bytes into text, which parseResponse then reads as JSON.
                String s_result = HexUtil.asciiToString(data, data.length);
                parseResponse(s_result);

            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                // This branch and the remaining ones only log the action.
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");


            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");

            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");


            }
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // The binder is cast to the service's LocalBinder, so this works only for the
            // in-process service; the reference is what the receiver and runnables use.
            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With the reference null, both runnables skip connect until a rebind succeeds.
            mMqttClientService = null;
        }
    };


    /**
     * MQTT广播消息过滤器
     */
    private static IntentFilter makeIntentFilter() {
        // A fresh filter is built on each onResume with 13 actions; the disconnect and unsubscribe
        // actions have no branch in the receiver, so they are ignored.
        final IntentFilter intentFilter = new IntentFilter();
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

    private void parseResponse(String response) {
        Log.e(TAG, response);
        try {
            // Expects a top-level "message" object. If the text is not JSON or the object is
            // missing, JSONException is caught, and any fields already applied remain.
            JSONObject jo_result = new JSONObject(response);

            JSONObject jsonObject = jo_result.getJSONObject("message");
            // Each field is applied only when present and non-null. Example:
            // {"message":{"gsmSignal":3}} sets the GSM label to strong and leaves the lock icon
            // and position untouched.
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

            // Either key triggers a redraw, and a null one keeps its old value. Example: a message
            // with only latitude moves the marker to the new latitude and the old longitude.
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
     * 取消绑定服务
     */
    private void unBindService() {
        // Unbinds only if the last bindService call returned true. It then clears the link flag,
        // as the stopped service's connection ends with it, and removes all three runnables so
        // none of them outlives the pause.
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }

        if (mMqttClientService != null) {
            mMqttClientService.stopSelf();
        }
        LINK_STATE_FLAG = false;

        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }


    /**********************************************************************************ble逻辑************************************************************************************/
    private TitleDialog openBleDialog;
    private TitleDialog connectFailedDialog;
    private TitleDialog bleDisconnectDialog;

    private TitleDialog netDialog;


    // 是否拥有蓝牙权限
    private boolean hasBlePermission() {
        // Check for bluetooth permissions
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    public void showConnectFailedDialog() {
        // Created lazily once and reused; it is not cancelable, so the user must press one of its
        // buttons.
        if (connectFailedDialog == null) {
            connectFailedDialog = new TitleDialog(this, getResources().getString(R.string.dialog_connect_failed_title),
                    getResources().getString(R.string.dialog_connect_failed_content), getResources().getString(R.string.dialog_ble_disconnect_reconnect), getResources().getString(R.string.app_cancel),
                    new TitleDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            // Rescans for the vehicle's stored Bluetooth MAC.
                            EbikeBleManager.getDefaultInstance(LocationActivity.this).startScan(mEbikeCondition.getBluetoothMac());
                        }

                        @Override
                        public void onCancelTvClick() {

                        }
                    });

            connectFailedDialog.setCanceledOnTouchOutside(false);
            connectFailedDialog.setCancelable(false);
        }
        // Shown only when hidden, so repeated failures do not stack dialogs.
        if (!connectFailedDialog.isShowing()) {

            connectFailedDialog.show();
        }
    }


    public void showVehicleOfflineDialog(String msg) {
        // Closes any loading dialog first so it does not sit over this one.
        DialogUtil.dismissLoadingDialog();
        if (bleDisconnectDialog == null) {
            bleDisconnectDialog = new TitleDialog(this, getResources().getString(R.string.dialog_net_disconnect_title),
                    getResources().getString(R.string.vehicle_offline_content, msg), getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel),
                    new TitleDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            // Toggles the lock over Bluetooth: remoteStatus 1 sends 0 and any
                            // other value sends 1.
                            EbikeBleManager.getDefaultInstance(LocationActivity.this).writeControlCmd(4, mEbikeCondition.getRemoteStatus() == 1 ? 0 : 1);
                        }

                        @Override
                        public void onCancelTvClick() {

                        }
                    });

            bleDisconnectDialog.setCanceledOnTouchOutside(false);
            bleDisconnectDialog.setCancelable(false);
        } else {
            // The reused dialog gets the new failure message each time.
            bleDisconnectDialog.setContent(getResources().getString(R.string.vehicle_offline_content, msg));
        }

        if (!bleDisconnectDialog.isShowing()) {
            bleDisconnectDialog.show();
        }
    }


    public void initBle() {
        // Registers this activity's callback with the shared manager instance.
        EbikeBleManager.getDefaultInstance(this).addBleCallback(this, new EbikeBleEvent() {
            @Override
            public void setEbikeControlUpdate(int type, Object status) {
                // Type 4 carries the new lock state: it is stored, the icon is redrawn and a
                // success toast appears.
                if (type == 4) {//控电
                    if (mEbikeCondition != null) {
                        mEbikeCondition.setRemoteStatus((Integer) status);
                    }
                    showRemoteStatue();
                    ToastView.ShowText(LocationActivity.this, getResources().getString(R.string.operate_success));
                } else if (type == 5) {
                    // Type 5 is answered with command 4 carrying the inverse of the status, for
                    // example 1 sends 0. Command 5 is what state 1 below writes right after
                    // connecting.
                    EbikeBleManager.getDefaultInstance(LocationActivity.this).writeControlCmd(4, (Integer) status == 1 ? 0 : 1);

                }
            }

            @Override
            public void setBlueEnable(boolean isEnable) {
                // Only a disabled adapter is handled: the loading dialog closes and the system is
                // asked to enable Bluetooth.
                if (!isEnable) {
                    DialogUtil.dismissLoadingDialog();
                    //若蓝牙不可用，请求打开蓝牙服务
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }

            }

            @Override
            public void updateConnectState(int connectState) {
                // The checks are separate ifs on one value, so each state runs at most one branch.
                if (connectState == 1) {//连接成功
                    DialogUtil.dismissLoadingDialog();
                    EbikeBleManager.getDefaultInstance(LocationActivity.this).writeControlCmd(5, 1);

                }

                if (connectState == 2) {//重新扫描
                    EbikeBleManager.getDefaultInstance(LocationActivity.this).startScan(mEbikeCondition.getBluetoothMac());
                    DialogUtil.showLoadingDialog(LocationActivity.this, getResources().getString(R.string.waiting));

                }

                if (connectState == 5) {//配对中
                    DialogUtil.showLoadingDialog(LocationActivity.this, getResources().getString(R.string.pairing));

                }

                if (connectState == 3) {//连接中
                    DialogUtil.showLoadingDialog(LocationActivity.this, getResources().getString(R.string.connecting));
                }

                // State 4 gets the same handling as state 6: close the loading dialog and offer a
                // reconnect.
                if (connectState == 4) {
                    DialogUtil.dismissLoadingDialog();
                    showConnectFailedDialog();
                }


                if (connectState == 6) {//连接失败
                    DialogUtil.dismissLoadingDialog();
                    showConnectFailedDialog();
                }
            }


            @Override
            public void requestPermission(String permission) {
                // The requested permission name is ignored; requestPer always asks for coarse
                // location.
                requestPer();
            }


        });
    }


}
