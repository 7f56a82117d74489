/*
 * Shows the vehicle and its fence circle on an AMap map and lets the user pick a fence radius. The
 * current radius arrives over MQTT. loadData asks the presenter for it. onResume registers a
 * broadcast receiver and starts runnables that bind MqttClientService and keep retrying the
 * connection. On a successful connect the receiver subscribes, and it hands each data payload to
 * parseResponse, which updates the shared electronicFenceBean and refreshes the radio buttons and
 * circle through initSecuritySettings. A 10-second timeout runnable asks the presenter for the
 * distance directly if no reply comes. onPause unregisters the receiver and tears down the binding
 * and runnables.
 */
package com.sollanor.celektron.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.presenter.ElectricFencePresenter;
import com.sollanor.celektron.presenter.impl.ElectricFencePresenterImpl;
import com.sollanor.celektron.ui.view.ElectronicFenceView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.HexUtil;
import com.sollanor.celektron.widget.ToastView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ElectronicFenceView so the presenter can call back into it, and OnMapLoadedListener
 * so the marker and circle are drawn only once the map is ready.
 */
public class ElectricFenceActivity extends BaseActivity implements ElectronicFenceView, AMap.OnMapLoadedListener {

    @BindView(R.id.tv_alarm_sensitivity)
    TextView mAlarmSensitivityTv;

    @BindView(R.id.layout_alarm_sensitivity)
    LinearLayout mAlarmSensitivityLayout;

    @BindView(R.id.rb_hundred)
    RadioButton mHundred;

    @BindView(R.id.rb_3hundred)
    RadioButton m3Hundred;

    @BindView(R.id.rb_5hundred)
    RadioButton m5Hundred;

    @BindView(R.id.rb_thousand)
    RadioButton mThousand;

    TextureMapView mMapView;
    private AMap aMap;
    private BitmapDescriptor bitmapScooterDescriptor;
    /**
     * Labels indexed 0 to 2 for 300, 500 and 1000 metres. initSecuritySettings also matches
     * reported distances against the shown label text with contains.
     */
    public static final List<String> SECURITY_MODE = Arrays.asList("300m", "500m", "1000m");

    private Circle circle;
    /**
     * Starts empty and is replaced by the "beans" intent extra when one is present. Its GPS
     * strings are read as "longitude,latitude".
     */
    private ElectronicFenceBean electronicFenceBean = new ElectronicFenceBean();
    /**
     * Fallback position from intent extras, overwritten in showScooterLocation when the bean
     * carries a vehicle GPS string.
     */
    private String mVehicleLatitude;
    private String mVehicleLongitude;
    private ElectricFencePresenter mSettingsPresenterImpl;
    private MqttClientService mMqttClientService;
    private Handler mHandler = new Handler();
    private boolean isBound = false;
    /**
     * Set by submitSuccess so that the next initSecuritySettings call shows a success or failure
     * toast. Every initSecuritySettings call clears it again.
     */
    private boolean submitWaitingFlag = false;
    /**
     * Posted for 10 s after an MQTT request or a submit. parseResponse cancels it when any reply
     * arrives; otherwise it closes the dialog and falls back to the presenter's direct distance
     * request.
     */
    private Runnable mLoadingTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            if (mSettingsPresenterImpl != null) {
                mSettingsPresenterImpl.getElectronicFenceDistance();
            }
        }
    };
    /**
     * Re-posts itself before doing any work, so it repeats every 5 s until unBindService removes
     * it. Each pass that finds a network calls bindService and stores the result in isBound.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(this, 5000);//延迟5秒

            if (CommonUtil.checkNetwork(self)) {

                final Intent intent = new Intent(self, MqttClientService.class);

                isBound = bindService(intent, mServiceConnection,
                        BIND_AUTO_CREATE);

            }

        }
    };

    /**
     * One-shot retry posted 5 s after a connect failure or lost connection. It reconnects only if
     * the link is still down and the service is bound.
     */
    Runnable lostRunnable = new Runnable() {

        @Override
        public void run() {

            if (!LINK_STATE_FLAG) {

                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }

        }
    };

    /**
     * Watchdog that re-posts itself every 10 s and reconnects whenever a bound service reports no
     * link.
     */
    Runnable timerCheckRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(this, 1000 * 10);//延迟10秒
            if (mMqttClientService != null) {
                if (!LINK_STATE_FLAG) {
                    mMqttClientService.connect();
                    Log.w("", "===========================timerCheckRunnable");
                }
            }

        }
    };

    /**
     * Static, so the link state is shared by all instances of this activity. It only becomes true
     * after a connect-success broadcast that finds the service bound, and unBindService clears it.
     */
    private static boolean LINK_STATE_FLAG = false;

    /**
     * Receives the service's MQTT status broadcasts; only the actions matched below have an effect
     * beyond logging.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {

                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");

                // The link counts as up only when the service reference exists. The subscription
                // uses QoS 2 on a downlink topic keyed by App.user.getChoose().
                if (mMqttClientService != null) {
                    LINK_STATE_FLAG = true;
                    String topic1 = "columbia/aima-global/downlink/" + App.user.getChoose();

                    mMqttClientService.subscribe(topic1, 2);
                }

            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {

                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // A failed connect and a lost connection both schedule the same single retry after
                // 5 s.
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {

                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");

            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {

                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");

            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {

                // The raw payload bytes are turned into text over their full length by
                // HexUtil.asciiToString, then parsed as JSON.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");

                String msgcontext = HexUtil.asciiToString(data, data.length);

                parseResponse(msgcontext);

            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {


                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");

            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {

                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");

            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {

                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");

            }

        }
    };

    /**
     * Static, so the same action set is registered on every resume. The disconnect and unsubscribe
     * actions are registered but reach no branch in the receiver.
     */
    private static IntentFilter makeIntentFilter() {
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

    @Override
    protected void dismissData() {
        mHandler.removeCallbacksAndMessages(null);
    }

    // Handles an MQTT payload of the form {"message": {...}}
    private void parseResponse(String message) {

        Log.e(TAG, message);

        hideProgress();

        mHandler.removeCallbacks(mLoadingTimeOutRunnable);

        try {
            JSONObject messageJson = new JSONObject(message);

            JSONObject messageObj = messageJson.getJSONObject("message");

            if (messageObj.has("electronicFenceDistance")) {
                if (!messageObj.isNull("electronicFenceDistance")) {
                    electronicFenceBean.setElectronicFenceDistance(messageObj.getInt("electronicFenceDistance"));
                    initSecuritySettings();
                }
            }

            if (messageObj.has("isDeviceLock")) {
                messageObj.isNull("isDeviceLock");
            }


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * The LocalBinder cast gives a direct reference to the service. A disconnect nulls it, which
     * makes the runnables' null checks skip their connect calls.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.e(TAG, "onServiceConnected");

            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMqttClientService = null;
        }

    };

    /**
     * unbindService is called only when isBound is true, since Android throws for a connection
     * that was never bound. The service is also stopped, the shared link flag is reset and the
     * three connection runnables are removed.
     */
    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null)
            mMqttClientService.stopSelf();
        LINK_STATE_FLAG = false;
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // mMapView.onCreate must receive the saved state before initMapView calls getMap. The
        // intent extras read afterwards are used later by onMapLoaded.
        setContentView(R.layout.activity_electricfence);
        ButterKnife.bind(this);
        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        initMapView();

        mVehicleLatitude = getIntent().getStringExtra("latitude");
        mVehicleLongitude = getIntent().getStringExtra("longitude");

        if (getIntent().getParcelableExtra("beans") != null) {
            electronicFenceBean = getIntent().getParcelableExtra("beans");
        }
    }

    @Override
    protected void loadData() {
        // The presenter is created here and asks for the distance over MQTT. When that succeeds,
        // getElectronicByMqttSuccess shows the dialog and arms the 10 s timeout.
        mSettingsPresenterImpl = new ElectricFencePresenterImpl(this);
        mSettingsPresenterImpl.getElectronicFenceDistanceByMqtt();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    public void getLockState(LockState lockState) {

    }

    @Override
    public void getAllSettings(EbikeSettings ebikeSettings) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts are delivered only from senders that hold App.RECEIVER_PERMISSION.
        registerReceiver(mUpdateReceiver, makeIntentFilter(), App.RECEIVER_PERMISSION, null);

        // Binding starts after 100 ms; the watchdog's first check comes 10 s later.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 1000 * 10);//延迟10秒
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is active only while the
        // activity is resumed.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {

        if (BtnClickUtil.IsFastClick()) {// 不重复点击
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // Sends the bean's current distance, which is either the last radio button picked
                // or the last value loaded.
                mSettingsPresenterImpl.setElectronicFenceDistance(electronicFenceBean.getElectronicFenceDistance());
                break;
        }
    }

    @OnClick({R.id.rb_hundred, R.id.rb_3hundred, R.id.rb_5hundred, R.id.rb_thousand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_hundred:
                electronicFenceBean.setElectronicFenceDistance(100);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                break;

            case R.id.rb_3hundred:
                electronicFenceBean.setElectronicFenceDistance(300);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                setRange(300);

                break;
            case R.id.rb_5hundred:
                electronicFenceBean.setElectronicFenceDistance(500);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                setRange(500);

                break;
            case R.id.rb_thousand:
                electronicFenceBean.setElectronicFenceDistance(1000);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
                setRange(1000);
                break;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.waiting));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void lossAuthority() {
        hideProgress();
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        hideProgress();
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastView.ShowText(self, errorMsg);
    }

    @Override
    public void submitSuccess() {
        // Arms the success check, starts the 10 s timeout and shows the loading dialog after a 200
        // ms delay.
        submitWaitingFlag = true;
        mHandler.postDelayed(mLoadingTimeOutRunnable, 10000);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                DialogUtil.showLoadingDialog(ElectricFenceActivity.this, getResources().getString(R.string.waiting));
            }
        }, 200);
    }

    @Override
    public void getDistanceSuccess(ElectronicFenceBean bean) {
        if (bean != null) {
            electronicFenceBean.setElectronicFenceDistance(bean.getElectronicFenceDistance());
        }
        initSecuritySettings();
    }

    @Override
    public void getElectronicByMqttSuccess() {
        showProgress();
        mHandler.postDelayed(mLoadingTimeOutRunnable, 10000);
    }

    @Override
    public void getElectronicByMqttFailed(String msg) {
        hideProgress();
        ToastView.ShowText(this, msg);
    }

    private void initSecuritySettings() {
        // A distance of 0 hides the whole sensitivity section.
        if (electronicFenceBean.getElectronicFenceDistance() == 0) {
            mAlarmSensitivityLayout.setVisibility(View.GONE);
        } else {
            mAlarmSensitivityLayout.setVisibility(View.VISIBLE);
            if (submitWaitingFlag) {
                // Compares the label that still shows the user's choice with the reported
                // distance. For example, with label "500m", a report of 500 gives
                // "500m".contains("500"), which is success; a report of 300 gives failure.
                if (mAlarmSensitivityTv.getText().toString().contains(electronicFenceBean.getElectronicFenceDistance() + "")) {
                    ToastView.ShowText(this, getResources().getString(R.string.setting_success));
                } else {
                    ToastView.ShowText(this, getResources().getString(R.string.setting_failed));
                }
            }
            // Only 300, 500 and 1000 check a radio button and draw a circle; any other value
            // leaves the current buttons and circle as they are.
            switch (electronicFenceBean.getElectronicFenceDistance()) {
                case 300:
                    m3Hundred.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                    setRange(300);
                    break;

                case 500:

                    m5Hundred.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                    setRange(500);

                    break;
                case 1000:

                    mThousand.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
                    setRange(1000);
                    break;
            }
        }
        submitWaitingFlag = false;
    }

    private void initMapView() {
        // The map is fetched and configured once. Registering the load listener is what later
        // triggers onMapLoaded.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);
            aMap.setOnMapLoadedListener(this);
        }
        // The vehicle icon is decoded on every call, whether or not aMap was already set.
        bitmapScooterDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_cheliang2));
    }

    private void showScooterLocation() {

        try {

            // The GPS string is "longitude,latitude": for "120.1,30.2", index 1 gives latitude
            // 30.2 and index 0 gives longitude 120.1.
            if (!TextUtils.isEmpty(electronicFenceBean.getVehicleGps())) {
                String[] strings = electronicFenceBean.getVehicleGps().split(",");
                if (strings.length > 1) {
                    mVehicleLatitude = strings[1];
                    mVehicleLongitude = strings[0];

                }
            }

            // Missing or malformed coordinates throw here and are caught below, so no marker is
            // added and the camera does not move.
            double latitude = Double.parseDouble(mVehicleLatitude);
            double longitude = Double.parseDouble(mVehicleLongitude);

            LatLng latLng = new LatLng(latitude, longitude);
            aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapScooterDescriptor));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // The camera is centred on the vehicle first, then set to zoom level 15.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRange(int length) {

        try {

            // With no fence GPS string, nothing is drawn and any earlier circle stays on the map.
            if (!TextUtils.isEmpty(electronicFenceBean.getElecFenceGps())) {
                String[] strings = electronicFenceBean.getElecFenceGps().split(",");
                if (strings.length > 1) {
                    double latitude = Double.parseDouble(strings[1]);
                    double longitude = Double.parseDouble(strings[0]);
                    LatLng latLng = new LatLng(latitude, longitude);
                    // The old circle is removed before a new one is added, so at most one fence
                    // circle is shown. The radius is in metres.
                    if (circle != null) {
                        circle.remove();
                    }
                    circle = aMap.addCircle(new CircleOptions().center(latLng)
                            .radius(length)
                            .fillColor(Color.parseColor("#336DBCFF"))
                            .strokeColor(getResources().getColor(R.color.baseColor))
                            .strokeWidth(2));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onMapLoaded() {
        showScooterLocation();
        initSecuritySettings();
    }
}
