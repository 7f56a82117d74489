/*
 * Shows the state of the chosen e-bike on the home screen and sends start, alarm and seat commands
 * to it. State arrives three ways: presenter network calls replace mEbikeCondition through the
 * view callbacks, MQTT events patch single fields in parseResponse, and Bluetooth packets go to
 * LMprotocol, which is given the ScooterCallback for alarm and start values. Each command goes
 * through the presenter when the "connect" preference is 0, and over Bluetooth when it is 1 and
 * App.mConnectionState is connected; otherwise a reconnect dialog appears. The Bluetooth path runs
 * permission check, adapter check, a scan filtered by the stored MAC, service bind, GATT connect,
 * notification enable and a pairing exchange, with mHandler timeouts around scans and commands.
 * The map view, broadcast receiver and EventBus registration follow the fragment lifecycle and are
 * released in onPause and dismissData.
 */
package com.sollanor.celektron.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.HomeMessageAdapter;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.application.UILApplication;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.constant.BleCst;
import com.sollanor.celektron.event.DisconnectEvent;
import com.sollanor.celektron.event.MqttEvent;
import com.sollanor.celektron.event.PlateEvent;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.presenter.EbikeConditionPresenter;
import com.sollanor.celektron.presenter.impl.EbikeConditionPresenterImpl;
import com.sollanor.celektron.protocol.LMprotocol;
import com.sollanor.celektron.service.BluetoothLeService;
import com.sollanor.celektron.ui.activity.BatteryActivity;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.EbikeSettingsActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.LocationActivity;
import com.sollanor.celektron.ui.activity.MessageActivity;
import com.sollanor.celektron.ui.activity.PlateActivity;
import com.sollanor.celektron.ui.activity.RidingDataActivity;
import com.sollanor.celektron.ui.activity.RouteRecordActivity;
import com.sollanor.celektron.ui.activity.TutorialActivity;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.popup.SwitchPopup;
import com.sollanor.celektron.ui.view.EbikeConditionView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.HexUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.util.VisitorUtil;
import com.sollanor.celektron.widget.CustomLinearLayoutManager;
import com.sollanor.celektron.widget.RecycleViewDivider;
import com.sollanor.celektron.widget.ToastView;
import com.sollanor.pulltozoomview.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 车辆状态Fragment
 */
@Deprecated
public class EbikeConditionFragment extends BaseFragment
        implements EbikeConditionView, GeocodeSearch.OnGeocodeSearchListener,
        EasyPermissions.PermissionCallbacks {


    /**
     * Holds the header, zoom and content layouts inflated in initScrollView; every header and
     * content view field below is found through this view, so it must be set up before those
     * lookups.
     */
    @BindView(R.id.pullScrollview)
    PullToZoomScrollViewEx mPullScrollView;
    /**
     * Created in loadData and used for all network reads and network-mode commands; bindPresenter
     * hands this same field to the base class.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private EbikeConditionPresenter mScooterConditionPresenterImpl;
    /**
     * Number of visible home plates out of the eight that initPlate and PlateEvent manage;
     * initPlate counts up from 0 and PlateEvent adds or subtracts one, so the "(n/8)" label stays
     * in step with visibility.
     */
    private int mPlateNum = 0;
    /**
     * Latest known bike state; showCondition replaces it, while parseResponse and the Bluetooth
     * callback change single fields. It starts as an empty object so the show methods and click
     * handlers can read it before the first server response.
     */
    private EbikeCondition mEbikeCondition = new EbikeCondition();
    /**
     * Taken from mMapView once in initMapView and set to null in dismissData after the map view is
     * destroyed.
     */
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private BitmapDescriptor bitmapDescriptor;
    /**
     * At most one bike marker exists; showScooterLocation removes the previous one before it adds
     * a new one.
     */
    private Marker mScooterMarker;
    /* 首页布局 */
    LinearLayout mSwitchLayout;
    ImageView mSwitchImg;
    TextView mSwitchTv;
    ImageView mBluetoothImg;
    View mShadowView;
    RelativeLayout mMessageRl;
    View mCircleView;

    TextView mRemainderRangeTv;
    TextView mRemainderRangeUnit;
    TextView mBatteryLevelTv;
    TextView mBatteryLevelUnit;
    ImageView mBatteryImg;
    ImageView mPicImg;
    LinearLayout mBatteryLayout;

    /* 消息列表 */
    RecyclerView mMessageRv;
    /**
     * Given to HomeMessageAdapter at creation; later updates go through the adapter's setList and
     * clearList.
     */
    private List<HomeMessage> mMessageList = new ArrayList<>();
    private HomeMessageAdapter mAdapter;

    /* 主体布局 */

    RelativeLayout mTheftAlarmLayout;
    SwitchButton mTheftSb;
    TextView mTheftTv;

    RelativeLayout mStartLayout;
    SwitchButton mStartSb;
    TextView mStartTv;
    /**
     * Runs the 10 second command timeouts, the 30 second scan timeout, the one second pairing
     * delay and the scan-result work; dismissData removes the pending timeouts.
     */
    private Handler mHandler = new Handler();

    RelativeLayout mSeatLayout;
    Button mSeatBtn;

    FrameLayout mMapLayout;
    TextureMapView mMapView;
    RelativeLayout mLocationLayout;
    TextView mAddressTv;
    ImageView mGSMImg;
    ImageView mGPSImg;
    ImageView mRemoteStatusImg;

    RelativeLayout mScooterSettingsLayout;

    RelativeLayout mRouteLayout;
    RelativeLayout mDataLayout;
    TextView mRideRangeTv;
    TextView mRideTimeTv;
    TextView mTimeTv;

    RelativeLayout mTutorialLayout;
    LinearLayout mPlateLayout;
    TextView mPlateNumTv;

    private HomeActivity activity;
    /**
     * Mirrors the return value of bindService so unBindService only calls unbindService after a
     * bind call reported success.
     */
    private boolean isBound = false;

    /**
     * Taken from the host activity in showNewDeviceNo; until then subscribe and unSubscribe do
     * nothing.
     */
    private MqttClientService mMqttClientService;
    /* 蓝牙 */
    public static final int REQUEST_BLUETOOTH_PERM = 101;

    private static final int RESULT_OK = 1070;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Only REQUEST_ENABLE_BT gets its own branch in onActivityResult; results for codes 1001 to
     * 1009 all fall into the same refresh branch.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_MESSAGE = 1001;
    private static final int REQUEST_BOUND = 1002;
    private static final int REQUEST_BATTERY = 1003;
    private static final int REQUEST_LOCATION = 1004;
    private static final int REQUEST_SETTING = 1005;
    private static final int REQUEST_ROUTE = 1006;
    private static final int REQUEST_DATA = 1007;
    private static final int REQUEST_TUTORIAL = 1008;
    private static final int REQUEST_PLATE = 1009;
    private LMprotocol lMprotocol;
    /**
     * True between scanLeDevice(true) and scanLeDevice(false) or scanRunnable; checked so a second
     * scan is not started and a running one is stopped on teardown.
     */
    private boolean mScanning;
    /**
     * Values compared with EbikeCondition batteryType (0 offline, 1 lithium, 2 lead-acid) and
     * isCharge (1 charging) in the battery display methods.
     */
    private static final int BATTERY_OFFLINE = 0;
    private static final int BATTERY_CHARGING = 1;
    private static final int BATTERY_DISCHARGE = 0;
    private static final int BATTERY_LEAD_ACID = 2;
    private static final int BATTERY_LITHIUM = 1;

    /**
     * Command timeout posted 10 seconds after an alarm command; if no confirmation arrived, it
     * redraws the switch from the stored isAlarm, which undoes the pending label and re-enables
     * the switch.
     */
    Runnable alarmRunnable = new Runnable() {
        @Override
        public void run() {
            showAlarmStatus();
        }
    };
    /**
     * Same 10 second timeout for the start switch, redrawing it from the stored isDeviceLock
     * value.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            showStartStatus();
        }
    };
    /**
     * Reconnects to the stored Bluetooth MAC, but only while the shared state says disconnected
     * and the service is bound.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (App.mConnectionState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothLeService != null) {
                mBluetoothLeService.connect(mEbikeCondition.getBluetoothMac());
            }
        }
    };
    /**
     * Scan timeout posted by scanLeDevice(true): after 30 seconds it stops the scan, hides the
     * loading dialog and asks the user whether to reconnect.
     */
    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            DialogUtil.dismissLoadingDialog();
            showDisconnectDialog();
        }
    };

    /**
     * Bound by bindService after the scan finds the bike; once the service is available it
     * connects straight to the stored MAC, and the GATT broadcasts handled by mGattUpdateReceiver
     * drive the next steps.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If the Bluetooth service cannot initialise, the whole host activity is finished, not
            // just this fragment.
            if (!mBluetoothLeService.initialize()) {
                activity.finish();
                return;
            }
            Log.e(TAG, mEbikeCondition.getBluetoothMac());
            // Automatically connects to the device upon successful start-up initialization.
            mBluetoothLeService.connect(mEbikeCondition.getBluetoothMac());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    /**
     * Given to LMprotocol in onResume; alarm and start values decoded from Bluetooth packets are
     * stored in mEbikeCondition and redrawn, and redrawing also cancels the matching 10 second
     * timeout.
     */
    LMprotocol.ScooterCallback callback = new LMprotocol.ScooterCallback() {

        @Override
        public void setAlarm(int isAlarm) {
            mEbikeCondition.setIsAlarm(isAlarm);
            showAlarmStatus();
        }

        @Override
        public void setStart(int isStart) {
            mEbikeCondition.setIsDeviceLock(isStart);
            showStartStatus();
        }

        @Override
        public void setSeat(int isSeat) {

        }

        @Override
        public void setRemote(int remoteStatus) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scooter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        ScreenUtil.GetInfo(activity);
        initScrollView();
        initHeadView();
        initContentView();
        initPlate();
        initRecyclerView();
        initMapView();
        // The map view needs its lifecycle forwarded; onCreate here is matched by onResume,
        // onPause, onSaveInstanceState and onDestroy calls elsewhere in this class.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        mScooterConditionPresenterImpl = new EbikeConditionPresenterImpl(this);
        mScooterConditionPresenterImpl.getEbikeCondition();
        mScooterConditionPresenterImpl.getEbikes();
        mScooterConditionPresenterImpl.getDayRidingStatistics();
        // 获取消息列表
        mScooterConditionPresenterImpl.getHomeMessage();
        mScooterConditionPresenterImpl.haveNewMessage();
        // A stored "connect" value of 1 means this bike is controlled over Bluetooth, so the
        // connection flow starts as soon as data loading begins.
        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
            initPermission();
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mScooterConditionPresenterImpl;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // The receiver is registered only while resumed, with App.RECEIVER_PERMISSION required of
        // senders, and onPause unregisters it; registration and removal must stay paired or
        // unregisterReceiver throws.
        activity.registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter(), App.RECEIVER_PERMISSION, null);
        // The callback is passed to getInstance and set again, so the protocol object reports to
        // this fragment's callback even if it already existed.
        lMprotocol = LMprotocol.getInstance(activity,callback);
        lMprotocol.setmCallback(callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        activity.unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 获取车辆状态
            mScooterConditionPresenterImpl.getEbikeCondition();
            // 获取当日骑行公里/骑行时间
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            // 获取车辆列表
            mScooterConditionPresenterImpl.getEbikes();
            // 获取消息列表
            mScooterConditionPresenterImpl.getHomeMessage();
            // 获取是否有新消息
            mScooterConditionPresenterImpl.haveNewMessage();
            // 走去配对
            if (PrefUtil.getInt(activity, "connect", 0) == 1 && App.mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                initPermission();
            }
        }
    }

    @Override
    protected void dismissData() {
        // Teardown stops any scan, drops the MQTT subscription, unbinds the Bluetooth service,
        // destroys the map, leaves EventBus and removes pending timeouts so none fire after the
        // views are gone.
        if (mScanning) {
            scanLeDevice(false);
        }
        unSubscribe();
        // Also resets App.mConnectionState to disconnected, which other code reads to choose the
        // Bluetooth or reconnect path.
        unBindService();
        mMapView.onDestroy();
        aMap = null;
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(alarmRunnable);
        mHandler.removeCallbacks(startRunnable);
        mHandler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void initRecyclerView() {
        // Scrolling is turned off because the list sits inside the outer pull-to-zoom scroll view;
        // the divider adds a 10dp white gap between items.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        layoutManager.setScrollEnabled(false);
        mMessageRv.setLayoutManager(layoutManager);
        mMessageRv.addItemDecoration(new RecycleViewDivider(activity,
                1, ScreenUtil.dp2px(10), getResources().getColor(R.color.white)));
        mAdapter = new HomeMessageAdapter(mMessageList, activity);
        mMessageRv.setAdapter(mAdapter);
    }

    @SuppressWarnings("SetTextI18n")
    private void initScrollView() {
        View headView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_head,
                null, false);
        @SuppressLint("InflateParams")
        View zoomView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_zoom,
                null, false);
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_content,
                null, false);
        mPullScrollView.setHeaderView(headView);
        mPullScrollView.setZoomView(zoomView);
        mPullScrollView.setScrollContentView(contentView);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ScreenUtil.screenWidth,
                ScreenUtil.dp2px(354F));
        mPullScrollView.setHeaderLayoutParams(headerParams);
        mPullScrollView.setScrollViewListener(new PullToZoomScrollViewEx.ScrollViewListener() {
            @Override
            public void onScrollChanged(float scrollY) {
                // The header shadow shows once the content has scrolled more than 10 pixels and
                // hides again at 10 or less.
                if (scrollY > 10) {
                    mShadowView.setVisibility(View.VISIBLE);
                } else
                    mShadowView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up header views inside the header layout and wires the bike switcher, message and
     * battery entries.
     */
    private void initHeadView() {
        mSwitchLayout = mPullScrollView.getHeaderView().findViewById(R.id.layout_switch);
        mSwitchTv = mPullScrollView.getHeaderView().findViewById(R.id.tv_switch);
        mSwitchImg = mPullScrollView.getHeaderView().findViewById(R.id.img_switch);
        mBluetoothImg = mPullScrollView.getHeaderView().findViewById(R.id.img_bluetooth);
        mShadowView = mPullScrollView.getHeaderView().findViewById(R.id.shadow);
        mMessageRl = mPullScrollView.getHeaderView().findViewById(R.id.img_message);
        mCircleView = mPullScrollView.getHeaderView().findViewById(R.id.title_message_red_point);
        mRemainderRangeUnit = mPullScrollView.getHeaderView().findViewById(R.id.unit_remainder_range);
        mRemainderRangeTv = mPullScrollView.getHeaderView().findViewById(R.id.tv_remainder_range);
        mBatteryLevelTv = mPullScrollView.getHeaderView().findViewById(R.id.tv_battery_level);
        mBatteryLevelUnit = mPullScrollView.getHeaderView().findViewById(R.id.unit_battery_level);
        mBatteryImg = mPullScrollView.getHeaderView().findViewById(R.id.mBatteryImg);
        mPicImg = mPullScrollView.getHeaderView().findViewById(R.id.img_pic);
        mBatteryLayout = mPullScrollView.getHeaderView().findViewById(R.id.layout_battery);

        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
				// Each click handler first drops rapid repeat clicks, then sends visitor accounts
				// to login before any real action.
				if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                // With no bikes in App.ebikes the switcher does nothing; the popup also offers
                // adding a bike.
                if(App.ebikes.size() > 0){
                    showSwitchPopup();
                }
            }
        });
        mMessageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, MessageActivity.class);
                startActivityForResult(intent, REQUEST_MESSAGE);
            }
        });
        mBatteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, BatteryActivity.class);
                startActivityForResult(intent, REQUEST_BATTERY);
            }
        });
    }

    /**
     * Looks up every content view, shows today's date and wires the plate click handlers and
     * command switches.
     */
    private void initContentView() {
        mMessageRv = mPullScrollView.getRootView().findViewById(R.id.rv_message);

        mTheftSb = mPullScrollView.getRootView().findViewById(R.id.sb_theft);
        mTheftTv = mPullScrollView.getRootView().findViewById(R.id.tv_theft);
        mTheftAlarmLayout = mPullScrollView.getRootView().findViewById(R.id.rl_theft);

        mStartSb = mPullScrollView.getRootView().findViewById(R.id.sb_start);
        mStartTv = mPullScrollView.getRootView().findViewById(R.id.tv_start);
        mStartLayout = mPullScrollView.getRootView().findViewById(R.id.rl_start);

        mSeatBtn = mPullScrollView.getRootView().findViewById(R.id.btn_seat);
        mSeatLayout = mPullScrollView.getRootView().findViewById(R.id.rl_seat);

        mMapView = mPullScrollView.getRootView().findViewById(R.id.map);
        mMapLayout = mPullScrollView.getRootView().findViewById(R.id.fl_location);
        mLocationLayout = mPullScrollView.getRootView().findViewById(R.id.rl_location);
        mAddressTv = mPullScrollView.getRootView().findViewById(R.id.tv_address);
        mGPSImg = mPullScrollView.getRootView().findViewById(R.id.img_gps);
        mGSMImg = mPullScrollView.getRootView().findViewById(R.id.img_gsm);
        mRemoteStatusImg = mPullScrollView.getRootView().findViewById(R.id.img_remote_status);

        mScooterSettingsLayout = mPullScrollView.getRootView().findViewById(R.id.rl_scooter_settings);
        mRouteLayout = mPullScrollView.getRootView().findViewById(R.id.rl_track);
        mDataLayout = mPullScrollView.getRootView().findViewById(R.id.rl_data);
        mRideRangeTv = mPullScrollView.getRootView().findViewById(R.id.tv_ride_range);
        mRideTimeTv = mPullScrollView.getRootView().findViewById(R.id.tv_ride_time);
        mTimeTv = mPullScrollView.getRootView().findViewById(R.id.tv_time);
        mTutorialLayout = mPullScrollView.getRootView().findViewById(R.id.rl_tutorial);
        mPlateLayout = mPullScrollView.getRootView().findViewById(R.id.layout_plate);
        mPlateNumTv = mPullScrollView.getRootView().findViewById(R.id.tv_plate_num);
        mTimeTv.setText(DateUtil.getCurrentDay());

        mScooterSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Bundle bundle = new Bundle();
                // The settings screen gets the current start state as "isStart"; any return
                // refreshes this screen through onActivityResult.
                bundle.putInt("isStart", mEbikeCondition.getIsDeviceLock());
                Intent intent = new Intent(activity, EbikeSettingsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SETTING);
            }
        });
        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Bundle bundle = new Bundle();
                // The whole condition object is passed as a Parcelable, so the location screen
                // opens with the coordinates last shown here.
                bundle.putParcelable("location", mEbikeCondition);
                Intent intent = new Intent(activity, LocationActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_LOCATION);
            }
        });
        mRouteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, RouteRecordActivity.class);
                startActivityForResult(intent, REQUEST_ROUTE);
            }
        });
        mDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, RidingDataActivity.class);
                startActivityForResult(intent, REQUEST_DATA);
            }
        });
        mTutorialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, TutorialActivity.class);
                startActivityForResult(intent, REQUEST_TUTORIAL);
            }
        });
        mPlateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, PlateActivity.class);
                startActivityForResult(intent, REQUEST_PLATE);
            }
        });
        // Turning on is allowed only while the theft alarm is off. While a command is pending, the
        // label shows a transitional text and the switch is disabled until showStartStatus or the
        // 10 second timeout redraws it.
        mStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                if (isChecked){
                    if (mEbikeCondition.getIsAlarm() == 1) {
                        // Flips the switch back without calling this listener again, so the
                        // refused change sends no command.
                        mStartSb.toggleImmediatelyNoEvent();
                        ToastView.ShowText(activity, "请先关闭防盗报警");
                    } else {
                        // Network mode: the presenter sends the command and the switch waits for
                        // the new state from the server or MQTT.
                        if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                            mScooterConditionPresenterImpl.setStartLock(isChecked ? 1 : 0);
                            mStartTv.setText(activity.getResources().getString(R.string.locking));
                            mStartSb.setEnabled(false);
                            mHandler.postDelayed(startRunnable, 10000);
                        } else if (App.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
                            mStartTv.setText(activity.getResources().getString(R.string.locking));
                            mStartSb.setEnabled(false);
                            mBluetoothLeService.writeRXCharacteristic(lMprotocol.setStart(isChecked ? 1 : 0));
                            mHandler.postDelayed(startRunnable, 10000);
                        } else {
                            mStartSb.toggleImmediatelyNoEvent();
                            showDisconnectDialog();
                        }
                    }

                } else {
                    // Turning off skips the alarm check and otherwise takes the same three routes
                    // as turning on.
                    if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                        mScooterConditionPresenterImpl.setStartLock(isChecked ? 1 : 0);
                        mStartTv.setText(activity.getResources().getString(R.string.closing));
                        mStartSb.setEnabled(false);
                        mHandler.postDelayed(startRunnable, 10000);
                    } else if (App.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
                        mBluetoothLeService.writeRXCharacteristic(lMprotocol.setStart(isChecked ? 1 : 0));
                        mStartTv.setText(activity.getResources().getString(R.string.closing));
                        mStartSb.setEnabled(false);
                        mHandler.postDelayed(startRunnable, 10000);
                    } else {
                        mStartSb.toggleImmediatelyNoEvent();
                        showDisconnectDialog();
                    }
                }
            }
        });

        // Mirrors the start switch: the alarm can only be turned on while the start state is off,
        // so at most one of the two can be turned on from here.
        mTheftSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                if (isChecked) {
                    if (mEbikeCondition.getIsDeviceLock() == 1) {
                        mTheftSb.toggleImmediatelyNoEvent();
                        ToastView.ShowText(activity, "请先关闭一键启动");
                    } else {
                        if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                            mScooterConditionPresenterImpl.setAlarmLock(isChecked ? 1 : 0);
                            mTheftTv.setText(activity.getResources().getString(R.string.locking));
                            mTheftSb.setEnabled(false);
                            mHandler.postDelayed(alarmRunnable, 10000);
                        } else if (App.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
                            mBluetoothLeService.writeRXCharacteristic(lMprotocol.setAlarm(isChecked ? 1: 0));
                            mTheftTv.setText(activity.getResources().getString(R.string.locking));
                            mTheftSb.setEnabled(false);
                            mHandler.postDelayed(alarmRunnable, 10000);
                        } else {
                            mTheftSb.toggleImmediatelyNoEvent();
                            showDisconnectDialog();
                        }
                    }
                } else {
                    if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                        mScooterConditionPresenterImpl.setAlarmLock(isChecked ? 1 : 0);
                        mTheftTv.setText(activity.getResources().getString(R.string.unlocking));
                        mTheftSb.setEnabled(false);
                        mHandler.postDelayed(alarmRunnable, 10000);
                    } else if (App.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
                        mBluetoothLeService.writeRXCharacteristic(lMprotocol.setAlarm(isChecked ? 1: 0));
                        mTheftTv.setText(activity.getResources().getString(R.string.unlocking));
                        mTheftSb.setEnabled(false);
                        mHandler.postDelayed(alarmRunnable, 10000);
                    } else {
                        mTheftSb.toggleImmediatelyNoEvent();
                        showDisconnectDialog();
                    }
                }
            }
        });

        // Seat opening uses the same network or Bluetooth choice, but there is no pending label or
        // timeout, and setSeatSuccess and the seat callback leave the UI unchanged.
        mSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                    mScooterConditionPresenterImpl.setSeatLock();
                } else if (App.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
                    mBluetoothLeService.writeRXCharacteristic(lMprotocol.setSeat());
                } else {
                    showDisconnectDialog();
                }


            }
        });
    }

    /**
     * Shows or hides each of the eight plates from its stored flag, where a missing flag counts as
     * shown, and counts the visible ones; with MAP and TUTORIAL stored as false, six plates show
     * and the label reads "(6/8)".
     */
    private void initPlate() {
        if (PrefUtil.getBoolean(activity, "ALARM", true)) {
            mTheftAlarmLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mTheftAlarmLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "START", true)) {
            mStartLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mStartLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "SEAT", true)) {
            mSeatLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mSeatLayout.setVisibility(View.GONE);
        }
        // When the map plate is hidden, the settings plate gets a 10dp top margin; when the map is
        // shown, the top margin is 0.
        if (PrefUtil.getBoolean(activity, "MAP", true)) {
            mMapLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
            params.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            mScooterSettingsLayout.setLayoutParams(params);
        } else {
            mMapLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
            params.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 0);
            mScooterSettingsLayout.setLayoutParams(params);
        }
        if (PrefUtil.getBoolean(activity, "TRACK", true)) {
            mRouteLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mRouteLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "DATA", true)) {
            mDataLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mDataLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "SETTINGS", true)) {
            mScooterSettingsLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mScooterSettingsLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "TUTORIAL", true)) {
            mTutorialLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mTutorialLayout.setVisibility(View.GONE);
        }
        mPlateNumTv.setText("(" + mPlateNum + "/8)");
    }

    /**
     * Sets up the map only if it is not set up yet, then creates the reverse-geocoder, with this
     * fragment as its listener, and the bike marker icon used by showScooterLocation.
     */
    private void initMapView() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(false);
            mUiSettings.setLogoBottomMargin(-50);//隐藏logo
        }
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // The marker icon is decoded once here and reused each time showScooterLocation adds a
        // marker.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_cheliang);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // If the user declines to turn Bluetooth on, only a toast appears and no scan starts;
            // any other result starts a scan unless one is running.
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastView.ShowText(activity, getResources().getString(R.string.ble_not_open));
            } else {
                if (!mScanning) {
                    scanLeDevice(true);
                }
            }
        } else {
            // Refetches condition, statistics, bike list, messages and unread flag, since the
            // screen just left may have changed any of them.
            mScooterConditionPresenterImpl.getEbikeCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            // 获取车辆列表
            mScooterConditionPresenterImpl.getEbikes();
            // 刷新消息
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();
            // 是否有蓝牙配置
            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                // In Bluetooth mode a lost connection restarts the permission, adapter and scan
                // sequence, with a loading dialog shown meanwhile.
                if (App.mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    // 重新连接蓝牙
                    initPermission();
                    DialogUtil.showLoadingDialog(activity, "正在连接…");
                }
            }
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The address text changes only for a non-null result with code 1000; other codes leave
        // the previous address shown.
        if (regeocodeResult != null && i == 1000) {
            mAddressTv.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showErrorMsg(String info) {
        ToastView.ShowText(activity, info);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(activity);
    }

    @Override
    public void showCondition(EbikeCondition scooterCondition) {
        mEbikeCondition = scooterCondition;
        showScooterCondition();
    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics) {
        // Mileage is divided by 1000 and time by 60000 before display; if the getters return whole
        // numbers, remainders are dropped, so a time of 179999 shows as 2.
        mRideRangeTv.setText(String.valueOf(dayRidingStatistics.getRidingMileage() / 1000));
        mRideTimeTv.setText(String.valueOf(dayRidingStatistics.getRidingTime() / 60000));
    }

    @Override
    public void showEbikes(List<Ebike> ebikes) {
        // App.ebikes is shared state; it is cleared and refilled rather than replaced, and the
        // switch arrow only shows when at least one bike exists.
        App.ebikes.clear();
        App.ebikes.addAll(ebikes);
        if (App.ebikes.size() > 0) {
            mSwitchImg.setVisibility(View.VISIBLE);
        } else
            mSwitchImg.setVisibility(View.GONE);
        // Picks the label and App.ebike for the device number stored as the user's choice.
        showScooterChoose();
    }

    @Override
    public void clearEbikes() {
        App.ebikes.clear();
        mSwitchImg.setVisibility(View.GONE);
        mSwitchTv.setText("");
    }

    @Override
    public void showHomeMessages(List<HomeMessage> homeMessages) {
        mAdapter.setList(homeMessages);
    }

    @Override
    public void clearHomeMessages() {
        mAdapter.clearList();
    }

    @Override
    public void showNewDeviceNo(String deviceNo) {
        mMqttClientService = activity.getMqttClientService();
        // Must run before setChoose, because unSubscribe builds its topic from the current choice
        // and would otherwise drop the new bike's topic.
        unSubscribe();
        App.user.setChoose(deviceNo);
        // 刷新车辆品牌
        showScooterChoose();
        // 刷新车辆状态
        mScooterConditionPresenterImpl.getEbikeCondition();
        // 刷新骑行统计
        mScooterConditionPresenterImpl.getDayRidingStatistics();
        // 获取消息列表
        mScooterConditionPresenterImpl.getHomeMessage();
        subscribe();
    }

    @Override
    public void controlRemoteFailed(String info) {

    }

    @Override
    public void setSeatSuccess() {

    }

    @Override
    public void haveNewMessage(boolean yesOrNo) {
        // Shows or hides the red dot on the message icon.
        if (yesOrNo) {
            mCircleView.setVisibility(View.VISIBLE);
        } else {
            mCircleView.setVisibility(View.GONE);
        }
    }

    private void unSubscribe() {
        if (mMqttClientService != null) {
            // The topic ends with the chosen device number, so every bike has its own downlink
            // topic.
            mMqttClientService.unsubscribe("columbia/aima-global/downlink/" + App.user.getChoose());
        }
    }

    private void subscribe() {
        if (mMqttClientService != null) {
            // Subscribes with MQTT QoS 2, the exactly-once delivery level.
            mMqttClientService.subscribe("columbia/aima-global/downlink/" + App.user.getChoose(), 2);
        }
    }

    private void showScooterCondition() {
        // Loads the server image when the URL is non-empty; otherwise shows the bundled bike
        // picture.
        if (mEbikeCondition.getImg() != null && !mEbikeCondition.getImg().isEmpty()) {
            UILApplication.LoadScooterImage(mEbikeCondition.getImg(), mPicImg);
        } else
            mPicImg.setImageResource(R.drawable.che);
        // Each show method reads only mEbikeCondition, so their order only affects side effects
        // such as the message refresh in showBatteryImg.
        showBatteryLevel();
        showRemainderRange();
        showBatteryImg();
        showAlarmStatus();
        showStartStatus();
        showRemoteStatue();
        showScooterSignal();
        showScooterLocation();
    }

    private void showBatteryLevel() {
        // Offline shows the placeholder text without a unit; lithium and lead-acid show the
        // remaining battery. Any other batteryType leaves the previous text.
        switch (mEbikeCondition.getBatteryType()) {
            case BATTERY_OFFLINE:
                mBatteryLevelTv.setText(activity.getResources().getString(R.string.app_null));
                mBatteryLevelUnit.setVisibility(View.GONE);
                break;
            case BATTERY_LITHIUM:
            case BATTERY_LEAD_ACID:
                mBatteryLevelTv.setText(String.valueOf(mEbikeCondition.getRemainingBattery()));
                mBatteryLevelUnit.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showRemainderRange() {
        // Only lithium batteries show remaining mileage; offline and lead-acid both show the
        // placeholder, and unknown types leave the text unchanged.
        switch (mEbikeCondition.getBatteryType()) {
            case BATTERY_OFFLINE:
                mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
                mRemainderRangeUnit.setVisibility(View.GONE);
                break;
            case BATTERY_LITHIUM:
                mRemainderRangeTv.setText(String.valueOf(mEbikeCondition.getRemainingMileage()));
                mRemainderRangeUnit.setVisibility(View.VISIBLE);
                break;
            case BATTERY_LEAD_ACID:
                mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
                mRemainderRangeUnit.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call also asks the presenter for the home messages, so every full redraw and every
     * charge or battery-type MQTT update triggers a message fetch.
     */
    private void showBatteryImg() {
        // 获取消息列表
        mScooterConditionPresenterImpl.getHomeMessage();
        // Offline wins over charging: an offline battery shows the removed icon even if isCharge
        // is 1; otherwise the charging icon shows only for isCharge 1.
        if (mEbikeCondition.getBatteryType() == BATTERY_OFFLINE) {
            mBatteryImg.setImageResource(R.drawable.icon_dianchibachu);
            mBatteryImg.setVisibility(View.VISIBLE);
        } else if (mEbikeCondition.getIsCharge() == BATTERY_CHARGING) {
            mBatteryImg.setImageResource(R.drawable.icon_chongdian_hong);
            mBatteryImg.setVisibility(View.VISIBLE);
        } else
            mBatteryImg.setVisibility(View.GONE);
    }

    /**
     * Redraws the theft switch from stored state without firing its listener and cancels the 10
     * second timeout, so a confirmation from the network, MQTT or Bluetooth ends the pending
     * state.
     */
    private void showAlarmStatus() {
        if (mEbikeCondition.getIsAlarm() == 1) {
            mTheftSb.setCheckedNoEvent(true);
            mTheftTv.setText(activity.getResources().getString(R.string.locked));
            mTheftSb.setEnabled(true);
            mHandler.removeCallbacks(alarmRunnable);
        } else {
            mTheftSb.setCheckedNoEvent(false);
            mTheftTv.setText(activity.getResources().getString(R.string.unlocked));
            mTheftSb.setEnabled(true);
            mHandler.removeCallbacks(alarmRunnable);
        }
    }

    /**
     * Same for the start switch, using isDeviceLock: 1 shows the started state, and any other
     * value shows the stopped one.
     */
    private void showStartStatus() {
        if (mEbikeCondition.getIsDeviceLock() == 1) {
            mStartSb.setCheckedNoEvent(true);
            mStartTv.setText(activity.getResources().getString(R.string.started));
            mStartSb.setEnabled(true);
            mHandler.removeCallbacks(startRunnable);
        } else {
            mStartSb.setCheckedNoEvent(false);
            mStartTv.setText(activity.getResources().getString(R.string.misfired));
            mStartSb.setEnabled(true);
            mHandler.removeCallbacks(startRunnable);
        }
    }

    /**
     * Scans all bikes for the device number matching the user's choice, making it App.ebike and
     * showing its nickname, or the model when the nickname is null or empty; with no match the
     * label and App.ebike stay as they were.
     */
    private void showScooterChoose() {
        Ebike ebike;
        for (int i = 0; i < App.ebikes.size(); i++) {
            ebike = App.ebikes.get(i);
            if (ebike.getDeviceNo().equals(App.user.getChoose())) {
                App.ebike = ebike;
                if (ebike.getNickName() != null && !ebike.getNickName().isEmpty()) {
                    mSwitchTv.setText(ebike.getNickName());
                } else
                    mSwitchTv.setText(ebike.getCarModel());
            }
        }
    }

    /**
     * The popup lists App.ebikes below the switch area; picking one sends its device number to the
     * presenter, and the add entry opens binding.
     */
    private void showSwitchPopup() {
        new SwitchPopup(activity, App.ebikes, new SwitchPopup.OnDialogClickListener() {
            @Override
            public void OnItemClick(int position) {
                mScooterConditionPresenterImpl.toChangeEbikeChoose(App.ebikes.get(position).getDeviceNo());
            }

            @Override
            public void OnAddClick() {
                toBound();
            }
        }).showAsDropDown(mSwitchLayout, 20, 0);
    }

    /**
     * Opens binding with "logined" set to true; its return refreshes the screen through
     * onActivityResult.
     */
    private void toBound() {
        Intent intent = new Intent(activity, BoundActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("logined", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_BOUND);
    }

    /**
     * Removes the old marker first, so a missing or unreadable position leaves no marker rather
     * than an outdated one.
     */
    private void showScooterLocation() {
        if (mScooterMarker != null) {
            mScooterMarker.remove();
        }
        // Coordinates are strings; either one missing means nothing is drawn.
        if (mEbikeCondition.getLatitude() == null || mEbikeCondition.getLongitude() == null) {
            return;
        }
        try {
            double latitude = Double.parseDouble(mEbikeCondition.getLatitude());
            double longitude = Double.parseDouble(mEbikeCondition.getLongitude());
            // A position of exactly 0,0 is treated as no fix and draws nothing.
            if (!(latitude == 0f && longitude == 0f)) {
                LatLng latLng = new LatLng(latitude, longitude);
                mScooterMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                // Centres the camera on the bike, then sets zoom level 12.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

                // Reverse-geocodes within 100 metres of the bike; the address arrives later in
                // onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(mEbikeCondition.getLatitude()),
                        Double.parseDouble(mEbikeCondition.getLongitude())), 100f, "autonavi");
                geocodeSearch.getFromLocationAsyn(query);
            }
        } catch (NumberFormatException e) {
            // A coordinate that does not parse only logs a stack trace, leaving the map without a
            // marker.
            e.printStackTrace();
        }
    }

    /**
     * GPS is two-state: 0 shows the empty icon and any other value the full one.
     */
    private void showScooterSignal() {

        if (mEbikeCondition.getGpsSignal() == 0) {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_0));
        } else {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_4));
        }
        // GSM strength 0 to 4 picks the matching icon; values outside that range leave the
        // previous icon.
        if (mEbikeCondition.getGsmSignal() == 0) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_0));
        } else if (mEbikeCondition.getGsmSignal() == 1) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_1));
        } else if (mEbikeCondition.getGsmSignal() == 2) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_2));
        } else if (mEbikeCondition.getGsmSignal() == 3) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_3));
        } else if (mEbikeCondition.getGsmSignal() == 4) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_4));
        }
    }

    private void showRemoteStatue() {
        // Remote status 0 shows one lock icon and any other value the other.
        if (mEbikeCondition.getRemoteStatus() == 0) {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_suo_bai));
        } else {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_weisuo));
        }
    }

    /**
     * Keeps the host for context, dialogs and getMqttClientService; the cast means the host must
     * be a HomeActivity, or a ClassCastException is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeActivity) activity;
    }

    /**
     * Receives MQTT payloads posted on EventBus and applies them to the current condition.
     */
    @Subscribe
    public void onEvent(MqttEvent event) {
        if (event != null) {
            Log.e(TAG, event.data);
            parseResponse(event.data);
        }
    }

    /**
     * The payload's "message" object holds a partial condition; each key that is present and not
     * null updates one field and redraws only its section. Malformed JSON is logged and ignored.
     */
    private void parseResponse(String responseBody) {
        Log.e(TAG, responseBody);
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            jsonObject = jsonObject.getJSONObject("message");
            if (jsonObject.has("remainingBattery") && !jsonObject.isNull("remainingBattery")) {
                mEbikeCondition.setRemainingBattery(jsonObject.getInt("remainingBattery"));
                showBatteryLevel();
            }
            if (jsonObject.has("remainingMileage") && !jsonObject.isNull("remainingMileage")) {
                mEbikeCondition.setRemainingMileage(jsonObject.getInt("remainingMileage"));
                showRemainderRange();
            }
            if (jsonObject.has("isAlarm") && !jsonObject.isNull("isAlarm")) {
                mEbikeCondition.setIsAlarm(jsonObject.getInt("isAlarm"));
                showAlarmStatus();
            }
            if (jsonObject.has("isCharge") && !jsonObject.isNull("isCharge")) {
                mEbikeCondition.setIsCharge(jsonObject.getInt("isCharge"));
                showBatteryImg();
            }
            // A battery-type change only redraws the icon here; the level and range texts update
            // when their own keys arrive or on the next full refresh.
            if (jsonObject.has("batteryType") && !jsonObject.isNull("batteryType")) {
                mEbikeCondition.setBatteryType(jsonObject.getInt("batteryType"));
                showBatteryImg();
            }
            if (jsonObject.has("isDeviceLock") && !jsonObject.isNull("isDeviceLock")) {
                mEbikeCondition.setIsDeviceLock(jsonObject.getInt("isDeviceLock"));
                showStartStatus();
            }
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
            // Either coordinate key is enough to redraw; a null value keeps the old coordinate, so
            // a payload with only "latitude" moves the marker using the stored longitude.
            if (jsonObject.has("latitude") || jsonObject.has("longitude")) {
                if (!jsonObject.isNull("latitude")) {
                    mEbikeCondition.setLatitude(jsonObject.getString("latitude"));
                }
                if (!jsonObject.isNull("longitude")) {
                    mEbikeCondition.setLongitude(jsonObject.getString("longitude"));
                }
                showScooterLocation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a plate toggle made elsewhere: data true shows the plate and adds one to the count,
     * false hides it and subtracts one, with no bounds check on the count.
     */
    @Subscribe
    public void onEvent(PlateEvent event) {
        if (event != null) {
            if (event.data) {
                mPlateNum++;
            } else
                mPlateNum--;
            mPlateNumTv.setText("(" + mPlateNum + "/8)");
            // eventType picks the plate: 0 alarm, 1 start, 2 seat, 3 map (also resetting the
            // settings plate margin as initPlate does), 4 settings, 5 route, 6 data, 7 tutorial;
            // other values only change the count.
            switch (event.eventType) {
                case 0:
                    if (event.data) {
                        mTheftAlarmLayout.setVisibility(View.VISIBLE);
                    } else
                        mTheftAlarmLayout.setVisibility(View.GONE);
                    break;
                case 1:

                    if (event.data) {
                        mStartLayout.setVisibility(View.VISIBLE);
                    } else
                        mStartLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    if (event.data) {
                        mSeatLayout.setVisibility(View.VISIBLE);
                    } else
                        mSeatLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    if (event.data) {
                        mMapLayout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
                        params.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
                        mScooterSettingsLayout.setLayoutParams(params);
                    } else {
                        mMapLayout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
                        params.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 0);
                        mScooterSettingsLayout.setLayoutParams(params);
                    }
                    break;
                case 4:
                    if (event.data) {
                        mScooterSettingsLayout.setVisibility(View.VISIBLE);
                    } else
                        mScooterSettingsLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    if (event.data) {
                        mRouteLayout.setVisibility(View.VISIBLE);
                    } else
                        mRouteLayout.setVisibility(View.GONE);
                    break;
                case 6:
                    if (event.data) {
                        mDataLayout.setVisibility(View.VISIBLE);
                    } else
                        mDataLayout.setVisibility(View.GONE);
                    break;
                case 7:
                    if (event.data) {
                        mTutorialLayout.setVisibility(View.VISIBLE);
                    } else
                        mTutorialLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * Handles the broadcasts from the Bluetooth service while the fragment is resumed; connect,
     * service discovery and data arrival move the connection forward, and a disconnect resets it.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                // On connect, only the service's initialize is called and a failure is logged; the
                // Bluetooth icon is not changed here.
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                // Disconnect closes the service's connection, resets the icon, offers a reconnect
                // and stops any scan along with its timeout.
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
                // 弹出断开提示
                showDisconnectDialog();
                // 停止扫描
                if (mScanning) {
                    scanLeDevice(false);
                    mHandler.removeCallbacks(scanRunnable);
                }
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(TAG, "*********************发现服务");
                // After services are found, notifications are turned on so replies arrive as
                // ACTION_DATA_AVAILABLE.
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // 开启接收
                mBluetoothLeService.enableTXNotification();
                // The pairing request is sent one second after notifications are turned on.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPair();
                    }
                }, 1000);

            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // Raw bytes from the bike are logged as hex, then routed by length in
                // parseRecDate.
                final byte[] txValue = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(txValue));
                parseRecDate(txValue);
            }
        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binding then continues in
     * mServiceConnection.
     */
    private void bindService() {
        Intent gattServiceIntent = new Intent(activity, BluetoothLeService.class);
        isBound = activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Marks the connection as disconnected, resets the icon, stops the service and unbinds; each
     * step is guarded, so repeated calls from dismissData and DisconnectEvent are allowed.
     */
    private void unBindService() {
        App.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
        mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.stopSelf();
            mBluetoothLeService = null;
        }
        if (isBound) {
            activity.unbindService(mServiceConnection);
            isBound = false;
        }
    }

    /**
     * Coarse location is the only permission checked before scanning; Android requires a location
     * permission for BLE scans on many versions.
     */
    private boolean hasBlePermission() {
        return EasyPermissions.hasPermissions(activity, "android.permission.ACCESS_COARSE_LOCATION");
    }

    @AfterPermissionGranted(REQUEST_BLUETOOTH_PERM)
    public void initPermission() {
        if (hasBlePermission()) {
            initBluetoothAdapter();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ble),
                    REQUEST_BLUETOOTH_PERM, "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    /**
     * Finishes the host activity on devices without BLE; with Bluetooth missing or off it asks to
     * turn it on, and the answer comes back in onActivityResult under REQUEST_ENABLE_BT.
     */
    private void initBluetoothAdapter() {
        // Use this check to determine whether BLE is supported on the device.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(activity, getResources().getString(R.string.ble_not_supported));
            activity.finish();
            return;
        }

        // Initializes a Bluetooth adapter through BluetoothManager.
        final BluetoothManager mBluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null, which the next check treats the same as Bluetooth being off.
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // Asks to enable Bluetooth if it is missing or turned off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            if (!mScanning) {
                scanLeDevice(true);
            }

        }
    }


    /**
     * Routes incoming packets by length: 16 bytes go through the protocol's AES pair, 2 bytes are
     * the pairing reply, and anything else goes to LMprotocol, whose callback updates alarm and
     * start state.
     */
    public void parseRecDate(final byte[] data) {
        if (data == null) return;
        // The 16-byte packet is processed by the protocol's AES pair and the result written back
        // to the bike, if the service is still bound.
        if (data.length == 16) {
            Log.i(TAG, "data available length 16");
            byte[] cipherContent = lMprotocol.getAesPair().getCipherContent(data);
            if (mBluetoothLeService != null)
                mBluetoothLeService.writeRXCharacteristic(cipherContent);
        } else if (data.length == 2) {
            // A 2-byte packet ends the connection attempt: the scan and its 30 second timeout stop
            // whether pairing succeeded or not.
            final byte[] bye_body = new byte[]{
                    (byte) 0x01, (byte) 0x03
            };
            if (mScanning) {
                scanLeDevice(false);
            }
            mHandler.removeCallbacks(scanRunnable);
            // Only an exact match with bye_body counts as a successful pairing; any other 2-byte
            // value shows the failure toast and resets the icon.
            if (Arrays.equals(bye_body, data)) {
                ToastView.ShowText(activity, "配对成功");
                mBluetoothImg.setImageResource(R.drawable.icon_lanya_2);
            } else {
                ToastView.ShowText(activity, "配对失败");
                mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
            }
        } else {
            // Longer packets are decoded by LMprotocol, which reports results through the
            // ScooterCallback given in onResume.
            lMprotocol.parseScooterRespond(data);
        }
    }

    /**
     * Starts or stops the BLE scan using mLeScanCallback and keeps mScanning and the loading
     * dialog in step with it.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // After 30 s without a pairing reply, scanRunnable stops the scan and offers to
            // reconnect. The stop branch below does not cancel this timeout; parseRecDate,
            // dismissData and the disconnect handler remove it.
            mHandler.postDelayed(scanRunnable, 30000);
            mScanning = true;
            // The loading dialog stays up until the scan stops, from a pairing reply, a
            // disconnect, teardown or the timeout.
            DialogUtil.showLoadingDialog(activity, "正在连接");
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            DialogUtil.dismissLoadingDialog();
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Every scan result is handed to mHandler with no delay, so the MAC check,
                    // binding and connect run on mHandler's thread instead of the scan callback.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (device.getAddress() == null) return;
                            // Devices without an address, or with a MAC other than the stored one,
                            // are ignored.
                            if (!device.getAddress().equals(mEbikeCondition.getBluetoothMac())) return;
                            // The first match binds the service, which connects in
                            // onServiceConnected; if the service is already bound, later matches
                            // connect directly.
                            if (mBluetoothLeService == null) {
                                bindService();
                            } else {
                                mBluetoothLeService.connect(mEbikeCondition.getBluetoothMac());
                            }
                        }
                    }, 0);
                }
            };

    /**
     * Sends the two-byte pairing request; the bike's reply comes back as the two-byte case in
     * parseRecDate. Nothing is sent if the service is unbound.
     */
    public void requestPair() {
        byte[] request_pair = new byte[]{
                (byte) 0x01, (byte) 0x02
        };
        if (mBluetoothLeService != null)
            mBluetoothLeService.writeRXCharacteristic(request_pair);
    }

    /**
     * Asks whether to reconnect; OK restarts the flow from initPermission, while the other button
     * only closes the dialog.
     */
    public void showDisconnectDialog() {
        NormalDialog dialog = new NormalDialog(activity, "蓝牙连接已断开，是否需要重新连接？", "确定", "取消", new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                initPermission();
            }
        });
        // The dialog cannot be dismissed by tapping outside or pressing back, so the user has to
        // pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A disconnect event from elsewhere in the app tears down the Bluetooth binding through
     * unBindService.
     */
    @Subscribe
    public void onEvent(DisconnectEvent event) {
        if (event != null) {
            unBindService();
        }
    }
}
