/*
 * Shows and controls the chosen e-bike on the home screen: battery, range, signal, remote-lock,
 * alarm, start and seat state, a map marker, warnings and a strip of shortcut modules. All of it
 * is drawn from one cached EbikeCondition, which the presenter's callbacks, MQTT downlink messages
 * parsed in parseResponse and the BLE callback registered in initBle all write into. Alarm, start
 * and seat commands for equiType 2 bikes always go over BLE; other types go through the presenter
 * when the phone has network, and over BLE only once the user has accepted the vehicle-offline
 * dialog. A command waiting for BLE is held in the isBleSet flags and sent again when BLE reports
 * state 1 or a dialog is confirmed. Loading starts with getCurCar in loadData and runs again when
 * the fragment is shown or a child screen returns, and a bike switch moves the MQTT subscription
 * to the new device number.
 */
package com.sollanor.celektron.ui.fragment;

import android.bluetooth.BluetoothProfile;
import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.EbikeOverviewAdapter;
import com.sollanor.celektron.adapter.EbikeWarningAdapter;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseMapFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.CalculateEleBean;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.EbikeOverviewItemBean;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.bluetooth.EbikeBleManager;
import com.sollanor.celektron.bluetooth.event.EbikeBleEvent;
import com.sollanor.celektron.event.DisconnectEvent;
import com.sollanor.celektron.event.MqttEvent;
import com.sollanor.celektron.event.NewMessageEvent;
import com.sollanor.celektron.event.PlateEvent;
import com.sollanor.celektron.handler.HandlerManager;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.presenter.EbikeOverviewPresenter;
import com.sollanor.celektron.presenter.impl.EbikeOverviewPresenterImpl;
import com.sollanor.celektron.ui.activity.BatteryActivity;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.ConnectSettingsActivity;
import com.sollanor.celektron.ui.activity.EbikeSettingsActivity;
import com.sollanor.celektron.ui.activity.HandbookActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.LocationsActivity;
import com.sollanor.celektron.ui.activity.PlateActivity;
import com.sollanor.celektron.ui.activity.RangeSettingActivity;
import com.sollanor.celektron.ui.activity.RidingDataActivity;
import com.sollanor.celektron.ui.activity.RouteRecordActivity;
import com.sollanor.celektron.ui.activity.TutorialActivity;
import com.sollanor.celektron.ui.dialog.TitleDialog;
import com.sollanor.celektron.ui.popup.SwitchPopup;
import com.sollanor.celektron.ui.view.EbikeOverviewView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.HexUtil;
import com.sollanor.celektron.util.NetUtil;
import com.sollanor.celektron.util.Permissions;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.util.VisitorUtil;
import com.sollanor.celektron.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view and as the EasyPermissions callback target; the host must be a
 * HomeActivity, because onAttach casts to it and showNewDeviceNo and followChoose read its MQTT
 * service.
 */
public class EbikeOverviewFragment extends BaseMapFragment implements EbikeOverviewView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.imgWarning)
    ImageView imgWarning;
    @BindView(R.id.carImg)
    ImageView carImg;
    @BindView(R.id.tv_battery_level)
    TextView mBatteryLevelTv;
    @BindView(R.id.unit_battery_level)
    TextView mBatteryLevelUnit;
    @BindView(R.id.tv_remainder_range)
    TextView mRemainderRangeTv;
    @BindView(R.id.unit_remainder_range)
    TextView mRemainderRangeUnit;
    @BindView(R.id.batteryCl)
    ConstraintLayout batteryCl;
    @BindView(R.id.rangeCl)
    ConstraintLayout rangeCl;
    @BindView(R.id.batteryNoneImg)
    ImageView batteryNoneImg;
    @BindView(R.id.warningCl)
    ConstraintLayout warningCl;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.img_gsm)
    ImageView mGSMImg;
    @BindView(R.id.img_gps)
    ImageView mGPSImg;
    @BindView(R.id.img_remote_status)
    ImageView mRemoteStatusImg;
    @BindView(R.id.alarmTv)
    Switch alarmTv;
    @BindView(R.id.alarmToggle)
    ToggleButton alarmToggle;
    @BindView(R.id.startTv)
    Switch startTv;
    @BindView(R.id.startToggle)
    ToggleButton startToggle;
    @BindView(R.id.mapCl)
    ConstraintLayout mapCl;
    @BindView(R.id.item1Sb)
    SwitchButton item1Sb;
    @BindView(R.id.item1Status)
    TextView item1Status;
    @BindView(R.id.item1Iv)
    ImageView item1Iv;
    @BindView(R.id.item1Cl)
    ConstraintLayout item1Cl;
    @BindView(R.id.item2Sb)
    SwitchButton item2Sb;
    @BindView(R.id.item2Status)
    TextView item2Status;
    @BindView(R.id.item2Iv)
    ImageView item2Iv;
    @BindView(R.id.item2Cl)
    ConstraintLayout item2Cl;
    @BindView(R.id.item3Sb)
    SwitchButton item3Sb;
    @BindView(R.id.item3Status)
    TextView item3Status;
    @BindView(R.id.item3Iv)
    ImageView item3Iv;
    @BindView(R.id.item3Cl)
    ConstraintLayout item3Cl;
    @BindView(R.id.warningRv)
    RecyclerView mWarningRv;
    @BindView(R.id.iconLanya)
    ImageView mBluetoothImg;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_switch)
    LinearLayout mSwitchLayout;
    @BindView(R.id.tv_switch)
    TextView mSwitchTv;
    @BindView(R.id.img_switch)
    ImageView mSwitchImg;
    @BindView(R.id.layoutPlateTv)
    TextView layoutPlateTv;
    @BindView(R.id.gsmLl)
    LinearLayout gsmLl;
    @BindView(R.id.controlLl)
    LinearLayout controlLl;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    /**
     * The one shared state of the shown bike: the presenter, MQTT messages and BLE callbacks all
     * write into it and every show method reads it. It starts as an empty object so taps and
     * redraws before showCondition have something to read; showCondition then replaces the whole
     * object.
     */
    private EbikeCondition mEbikeCondition = new EbikeCondition();
    private Marker mScooterMarker;
    private EbikeOverviewPresenter mScooterConditionPresenterImpl;
    private EbikeOverviewAdapter mAdapter;
    private EbikeWarningAdapter mWarningAdapter;
    /**
     * Modules of the horizontal strip, rebuilt by initAdapter; the item click listener looks up
     * types in this same list by position, so its order is the order the user sees.
     */
    private ArrayList<EbikeOverviewItemBean> moduleList = new ArrayList<>();
    private HomeActivity activity;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; alarmRunnable, startRunnable and pollingLocationRunnable run on it, and
     * onDestroy clears them all.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending-command flags: set when an alarm, start or seat command still has to go out over
     * BLE, cleared at the start of every new tap and when the matching BLE update arrives. The
     * connect-state callback and the offline and connect-failed dialogs send again whichever flags
     * are set.
     */
    private boolean isBleSetAlarm, isBleSetStart, isBleSetSeat;
    /**
     * Lets the first showScooterCondition for an equiType 2 bike start a scan even when
     * getBleEnabled reports false; after that a scan starts only when it reports true.
     */
    private boolean isFirst = true;
    private TitleDialog openBleDialog;
    private TitleDialog bleDisconnectDialog;
    private TitleDialog connectFailedDialog;
    private TitleDialog netDialog;
    private MqttClientService mMqttClientService;
    public static final int REQUEST_BLUETOOTH_PERM = 101;
    public static final int REQUEST_LOCATION_PERM = 0x1100;
    public static final int REQUEST_BLUETOOTH_LIST = 0x1011;
    public static final int REQUEST_ENABLE_BT = 1;

    /**
     * Request codes of the screens opened from here; onActivityResult does not tell them apart,
     * and each of them triggers the same full refresh.
     */
    private static final int REQUEST_MESSAGE = 1001;
    private static final int RESULT_OK = 1070;
    private static final int REQUEST_BOUND = 1002;
    private static final int REQUEST_BATTERY = 1003;
    private static final int REQUEST_LOCATION = 1004;
    private static final int REQUEST_SETTING = 1005;
    private static final int REQUEST_ROUTE = 1006;
    private static final int REQUEST_DATA = 1007;
    private static final int REQUEST_TUTORIAL = 1008;
    private static final int REQUEST_PLATE = 1009;
    /**
     * False after the user confirms the vehicle-offline dialog; while false, a failed server
     * command in a set*Failed callback falls straight back to BLE instead of showing the dialog
     * again. Each server success and each bike switch sets it back to true.
     */
    private boolean vehicleNetEnabled = true;
    private int checkAlarmLockState = 0;


    private boolean isMapFirst;

    /**
     * Values of isCharge, compared in showBatteryImg.
     */
    private static final int BATTERY_DISCHARGE = 0;
    private static final int BATTERY_CHARGING = 1;

    /**
     * Values of batteryType. BATTERY_OFFLINE shares 0 with BATTERY_DISCHARGE, but the two sets are
     * compared against different fields.
     */
    private static final int BATTERY_OFFLINE = 0;
    private static final int BATTERY_LITHIUM = 1;
    private static final int BATTERY_LEAD_ACID = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host as HomeActivity; any other host type fails here with ClassCastException.
        // Many methods use this field rather than getActivity().
        this.activity = (HomeActivity) activity;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in dismissData; the @Subscribe onEvent methods receive
        // nothing before this runs.
        EventBus.getDefault().register(this);
        ScreenUtil.GetInfo(activity);
        // Must come before any initAdapter call: the private initView creates mAdapter, which
        // initAdapter dereferences.
        initView();
        initMapElement();
        // Registers the BLE callback for this activity; onDestroy removes it with the same key.
        initBle();
        // A missing or unreadable font asset is caught and logged, leaving both numbers in the
        // default typeface.
        try {
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCond-Light.otf");
            mBatteryLevelTv.setTypeface(tf);
            mRemainderRangeTv.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // The presenter exists only from here on; bindPresenter returns null before this line, and
        // the refreshes in onHiddenChanged and setUserVisibleHint call through this field.
        mScooterConditionPresenterImpl = new EbikeOverviewPresenterImpl(this);//创建了的

        initAdapter();
        // Starts the load chain: getCurCarSuccess stores the chosen bike and then asks for the
        // condition, statistics, bike list and messages.
        mScooterConditionPresenterImpl.getCurCar();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "EbikeOverview onResume");


        // Checked on every resume, so a user who turns GPS or the location permission off
        // elsewhere is prompted again on return.
        if (!Permissions.isLocationEnabled(getContext())) {
            Permissions.toOpenGPS(getActivity());
        }
        if (!hasBlePermission()) {
            requestPer();
        }

    }

    @Override
    public void onPause() {
        Log.e(TAG, "EbikeOverview onPause");
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e(TAG, "EbikeOverview onHidden " + hidden);
        super.onHiddenChanged(hidden);
        // Reruns the whole load chain each time the fragment is shown again after being hidden.
        if (!hidden) {
            mScooterConditionPresenterImpl.getCurCar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps the reload from running when the hint is set while the fragment is not
        // attached.
        if (isVisibleToUser && isAdded()) {
            mScooterConditionPresenterImpl.getCurCar();

        }
    }

    //将表格项添加到 moduleList 中，然后设置适配器并更新标题文本
    public void initAdapter() {
        // Starting from an empty list keeps modules from doubling, since initAdapter runs on every
        // condition update and every PlateEvent with updateAll.
        if (!moduleList.isEmpty()) {
            moduleList.clear();
        }

        // Each plate module is shown unless its preference key was saved as false; the default
        // argument true covers a key never written.
        if (PrefUtil.getBoolean(activity, "DATA", true)) {
            EbikeOverviewItemBean item1 = new EbikeOverviewItemBean();
            item1.setIsAttach(1);
            item1.setType(EbikeOverviewItemBean.MODULE_TYPE.RIDING);
            moduleList.add(item1);

        }
        if (PrefUtil.getBoolean(activity, "TRACK", true)) {
            EbikeOverviewItemBean item1 = new EbikeOverviewItemBean();
            item1.setIsAttach(1);
            item1.setType(EbikeOverviewItemBean.MODULE_TYPE.TRAIL);
            moduleList.add(item1);

        }
        if (PrefUtil.getBoolean(activity, "SELF-CHECKING", true)) {
            // The self-check and settings modules are never offered for equiType 2, so for those
            // bikes the strip holds at most three items.
            if (mEbikeCondition.getEquiType() != 2) {
                EbikeOverviewItemBean item1 = new EbikeOverviewItemBean();
                item1.setIsAttach(1);
                item1.setType(EbikeOverviewItemBean.MODULE_TYPE.SELF_CHECKING);
                moduleList.add(item1);

            }
        }
        if (PrefUtil.getBoolean(activity, "SETTINGS", true)) {
            if (mEbikeCondition.getEquiType() != 2) {
                EbikeOverviewItemBean item1 = new EbikeOverviewItemBean();
                item1.setIsAttach(1);
                item1.setType(EbikeOverviewItemBean.MODULE_TYPE.SETTING);
                moduleList.add(item1);

            }
        }
        if (PrefUtil.getBoolean(activity, "TUTORIAL", true)) {
            EbikeOverviewItemBean item1 = new EbikeOverviewItemBean();
            item1.setIsAttach(1);
            item1.setType(EbikeOverviewItemBean.MODULE_TYPE.COURSE);
            moduleList.add(item1);

        }


        mAdapter.setList(moduleList);
        // The plate's other switches show or hide the alarm, start, seat and map cards.
        item1Cl.setVisibility(PrefUtil.getBoolean(activity, "ALARM", true) ? View.VISIBLE : View.GONE);
        item2Cl.setVisibility(PrefUtil.getBoolean(activity, "START", true) ? View.VISIBLE : View.GONE);
        item3Cl.setVisibility(PrefUtil.getBoolean(activity, "SEAT", true) && mEbikeCondition.getEquiType() != 2 ? View.VISIBLE : View.GONE);
        mapCl.setVisibility(PrefUtil.getBoolean(activity, "MAP", true) ? View.VISIBLE : View.GONE);
        // Fills the counter as shown over total: all five keys on with any equiType other than 2
        // gives 5 and 5, while equiType 2 with all keys on gives 3 and 3 because two modules are
        // skipped above.
        layoutPlateTv.setText(String.format(getResources().getString(R.string.plate_module), moduleList.size(), mEbikeCondition.getEquiType() != 2 ? 5 : 3));

    }

    private void initView() {
        mWarningAdapter = new EbikeWarningAdapter();
        // With reverseLayout true, item 0 of the warning list sits at the bottom and later items
        // stack above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);  //reverseLayout反向
        mWarningRv.setLayoutManager(layoutManager);
        mWarningAdapter.openLoadAnimation(4);
        mWarningRv.setAdapter(mWarningAdapter);

        // The alarm switch does all its work on ACTION_DOWN and returns true for every event, so
        // the Switch does no default touch handling; its checked state changes only through
        // setChecked calls.
        alarmTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("tagg", alarmTv.isChecked() + "");
                        alarmTv.setChecked(mEbikeCondition.getIsAlarm() == 1);//当 ebikeCondition 中的 isAlarm 等于 1 时，将 alarmTv 对应的开关状态设置为选中状态。

                        if (App.user.getIsTiyan()) {
                            VisitorUtil.toLogin(activity);
                            return true;
                        }
                        boolean netState = NetUtil.getNetState(activity);
                        // Clears every pending BLE flag first, so only the command chosen below
                        // can be sent again later.
                        isBleSetAlarm = false;
                        isBleSetStart = false;
                        isBleSetSeat = false;
                        // remoteStatus 0 refuses any remote alarm change; showRemoteStatue draws
                        // the same value as the lock icon.
                        if (mEbikeCondition.getRemoteStatus() == 0) {
                            ToastView.ShowText(activity, getContext().getResources().getString(R.string.remote_locked_hint));
                            return true;
                        }

                        // equiType 2 bikes skip the network path and write over BLE at once; the
                        // only refusal is arming while the start state is 1, which asks the user
                        // to turn start off first.
                        if (mEbikeCondition.getEquiType() == 2) {
                            if (mEbikeCondition.getIsDeviceLock() == 1 && mEbikeCondition.getIsAlarm() == 0) {
                                ToastView.ShowText(activity, getContext().getResources().getString(R.string.close_start));
                            } else {
                                bleSetAlarm();
                            }
                        } else {
                            // Other types: arming needs start off. With network the presenter
                            // sends it; without network BLE is used only if the user earlier
                            // accepted the offline dialog (connect pref 1), otherwise the offline
                            // dialog opens with isBleSetAlarm pending.
                            if (mEbikeCondition.getIsAlarm() == 0) {
                                if (mEbikeCondition.getIsDeviceLock() == 1) {//如果处于可行驶状态，
                                    ToastView.ShowText(activity, getContext().getResources().getString(R.string.close_start));
                                    showAlarmStatus();
                                } else {
                                    if (netState) {
                                        showLoadingDialog();
                                        // Resetting the connect pref on every networked command
                                        // means the next offline tap asks again before using BLE.
                                        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                            PrefUtil.putInt(activity, "connect", 0);
                                        }
                                        mScooterConditionPresenterImpl.setAlarmLock(1);
                                        // The toggle shows the in-progress text until
                                        // showAlarmStatus redraws it from the cached condition.
                                        alarmToggle.setText(activity.getResources().getString(R.string.locking));
                                    } else {
                                        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                            bleSetAlarm();
                                        } else {
                                            isBleSetAlarm = true;
                                            showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));

                                        }
                                    }
                                }
                            } else if (mEbikeCondition.getIsAlarm() == 1) {//如果设置报警那里是1，
                                if (netState) {//有网状态，就锁定弹出加载框
                                    showLoadingDialog();
                                    if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                        PrefUtil.putInt(activity, "connect", 0);
                                    }
                                    mScooterConditionPresenterImpl.setAlarmLock(0);
                                    alarmToggle.setText(activity.getResources().getString(R.string.unlocking));
                                } else {//无网状态 如果曾经先连过蓝牙 则用蓝牙，如果是无网无蓝牙 那么弹出车辆离线
                                    if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                        bleSetAlarm();
                                    } else {
                                        isBleSetAlarm = true;
                                        showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return true;
            }
        });


        // Same scheme as the alarm switch, for the start state; BtnClickUtil drops rapid repeats
        // with a break, which still ends by returning true.
        startTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Checked here means the state the tap asks for, on when the start state
                        // is currently 0, so the switch shows the target before the command is
                        // decided.
                        startTv.setChecked(mEbikeCondition.getIsDeviceLock() == 0);
                        if (BtnClickUtil.IsFastClick()) {
                            break;
                        }
                        if (App.user.getIsTiyan()) {
                            VisitorUtil.toLogin(activity);
                            return true;
                        }
                        boolean netState = NetUtil.getNetState(activity);
                        isBleSetAlarm = false;
                        isBleSetStart = false;
                        isBleSetSeat = false;
                        if (mEbikeCondition.getRemoteStatus() == 0) {
                            ToastView.ShowText(activity, getContext().getResources().getString(R.string.remote_locked_hint));
                            return true;
                        }
                        if (mEbikeCondition.getEquiType() == 2) {
                            // For equiType 2, turning start on while the alarm is armed is
                            // refused; every other combination goes over BLE.
                            if (mEbikeCondition.getIsDeviceLock() == 0 && mEbikeCondition.getIsAlarm() == 1) {
                                ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));
                            } else {
                                bleSetStart();
                            }

                        } else {
                            // Other types: start from 0 to 1 needs the alarm off, while start from
                            // 1 to 0 is always allowed; both then follow the same network,
                            // saved-BLE-choice, offline-dialog order as the alarm.
                            if (mEbikeCondition.getIsDeviceLock() == 0) {
                                if (mEbikeCondition.getIsAlarm() == 1) {
                                    ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));

                                    showStartStatus();
                                } else {
                                    if (netState) {
                                        showLoadingDialog();
                                        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                            PrefUtil.putInt(activity, "connect", 0);
                                        }
                                        mScooterConditionPresenterImpl.setStartLock(1);
                                        startToggle.setText(activity.getResources().getString(R.string.locking));
                                    } else {
                                        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                            bleSetStart();
                                        } else {
                                            isBleSetStart = true;
                                            showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                                        }
                                    }
                                }

                            } else {
                                if (netState) {
                                    showLoadingDialog();
                                    if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                        PrefUtil.putInt(activity, "connect", 0);
                                    }
                                    mScooterConditionPresenterImpl.setStartLock(0);
                                    startToggle.setText(activity.getResources().getString(R.string.closing));
                                } else {
                                    if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                        bleSetStart();
                                    } else {
                                        isBleSetStart = true;
                                        showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return true;
            }
        });
        // Card version of the alarm control; beyond the same checks it greys the button and posts
        // alarmRunnable, which re-enables it and redraws after 10 seconds whether or not the
        // server has answered.
        item1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                boolean netState = NetUtil.getNetState(activity);
                isBleSetAlarm = false;
                isBleSetStart = false;
                isBleSetSeat = false;
                if (mEbikeCondition.getRemoteStatus() == 0) {
                    ToastView.ShowText(activity, getContext().getResources().getString(R.string.remote_locked_hint));
                    return;
                }
                if (mEbikeCondition.getEquiType() == 2) {
                    if (mEbikeCondition.getIsDeviceLock() == 1 && mEbikeCondition.getIsAlarm() == 0) {
                        ToastView.ShowText(activity, getContext().getResources().getString(R.string.close_start));

                    } else {
                        bleSetAlarm();
                    }
                } else {
                    if (mEbikeCondition.getIsAlarm() == 0) {
                        if (mEbikeCondition.getIsDeviceLock() == 1) {
                            ToastView.ShowText(activity, getContext().getResources().getString(R.string.close_start));

                        } else {
                            if (netState) {
                                showLoadingDialog();
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    PrefUtil.putInt(activity, "connect", 0);
                                }
                                mScooterConditionPresenterImpl.setAlarmLock(1);
                                item1Status.setText(activity.getResources().getString(R.string.locking));
                                item1Iv.setEnabled(false);
                                // Each tap posts its own run; onDestroy's
                                // removeCallbacksAndMessages drops any run still waiting.
                                mHandler.postDelayed(alarmRunnable, 10 * 1000);
                            } else {
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    bleSetAlarm();
                                } else {
                                    isBleSetAlarm = true;
                                    showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                                }
                            }
                        }

                    } else if (mEbikeCondition.getIsAlarm() == 1) {
                        if (netState) {
                            showLoadingDialog();
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                PrefUtil.putInt(activity, "connect", 0);
                            }
                            mScooterConditionPresenterImpl.setAlarmLock(0);
                            item1Status.setText(activity.getResources().getString(R.string.unlocking));
                            item1Iv.setEnabled(false);
                            mHandler.postDelayed(alarmRunnable, 10 * 1000);
                        } else {
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                bleSetAlarm();
                            } else {
                                isBleSetAlarm = true;
                                showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                            }
                        }
                    }

                }
            }
        });
        // Card version of the start control, with startRunnable as its 10-second reset.
        item2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                boolean netState = NetUtil.getNetState(activity);
                isBleSetAlarm = false;
                isBleSetStart = false;
                isBleSetSeat = false;
                if (mEbikeCondition.getRemoteStatus() == 0) {
                    ToastView.ShowText(activity, getContext().getResources().getString(R.string.remote_locked_hint));
                    return;
                }
                if (mEbikeCondition.getEquiType() == 2) {
                    if (mEbikeCondition.getIsDeviceLock() == 0 && mEbikeCondition.getIsAlarm() == 1) {
                        ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));
                    } else {
                        bleSetStart();
                    }

                } else {
                    if (mEbikeCondition.getIsDeviceLock() == 0) {
                        if (mEbikeCondition.getIsAlarm() == 1) {
                            ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));
                        } else {
                            if (netState) {
                                showLoadingDialog();
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    PrefUtil.putInt(activity, "connect", 0);
                                }
                                mScooterConditionPresenterImpl.setStartLock(1);
                                item2Status.setText(activity.getResources().getString(R.string.locking));
                                item2Iv.setEnabled(false);
                                mHandler.postDelayed(startRunnable, 10 * 1000);
                            } else {
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    bleSetStart();
                                } else {
                                    isBleSetStart = true;
                                    showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                                }
                            }
                        }

                    } else {
                        if (netState) {
                            showLoadingDialog();
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                PrefUtil.putInt(activity, "connect", 0);
                            }
                            mScooterConditionPresenterImpl.setStartLock(0);
                            item2Status.setText(activity.getResources().getString(R.string.closing));
                            item2Iv.setEnabled(false);
                            mHandler.postDelayed(startRunnable, 10 * 1000);
                        } else {
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                bleSetStart();
                            } else {
                                isBleSetStart = true;
                                showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                            }
                        }
                    }
                }
            }
        });
        // Seat card: only an armed alarm blocks it, and the command carries no target value, since
        // setSeatLock takes no argument and the BLE path always writes 1.
        item3Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                boolean netState = NetUtil.getNetState(activity);
                isBleSetAlarm = false;
                isBleSetStart = false;
                isBleSetSeat = false;
                if (mEbikeCondition.getIsAlarm() == 1) {
                    ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));
                    return;
                } else {
                    if (netState) {
                        showLoadingDialog();
                        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                            PrefUtil.putInt(activity, "connect", 0);
                        }
                        mScooterConditionPresenterImpl.setSeatLock();
                    } else {
                        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                            bleSetSeat();
                        } else {
                            isBleSetSeat = true;
                            showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                        }
                    }
                }
                // Runs on every path past the alarm check, including the one that opens the
                // offline dialog, so the seat button shows the other image and stays disabled for
                // two seconds.
                showSeatStatus();
            }
        });
        //里面是一个RecycleView
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager1);
        // mAdapter is created here, before the first initAdapter call from loadData can use it.
        mAdapter = new EbikeOverviewAdapter(R.layout.item_ebike_overview_module);
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions beyond moduleList are ignored.
                if (position < moduleList.size()) {
                    if (BtnClickUtil.IsFastClick()) {
                        return;
                    }
                    if (App.user.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                        return;
                    }
                    switch (moduleList.get(position).getType()) {
                        case RIDING:
                            startActivityForResult(new Intent(activity, RidingDataActivity.class), REQUEST_DATA);
                            break;
                        case TRAIL:
                            startActivityForResult(new Intent(activity, RouteRecordActivity.class), REQUEST_ROUTE);
                            break;
                        case SELF_CHECKING:
                            startActivity(new Intent(activity, HandbookActivity.class));
                            break;
                        case SETTING: {
                            // equiType 2 and 8 open nothing from the settings module; for other
                            // types the settings screen gets the start state and both coordinates
                            // as extras.
                            if (mEbikeCondition.getEquiType() == 2 || mEbikeCondition.getEquiType() == 8) {
                            } else {
                                Intent intent = new Intent(activity, EbikeSettingsActivity.class);
                                intent.putExtra("isStart", mEbikeCondition.getIsDeviceLock());
                                intent.putExtra("latitude", mEbikeCondition.getLatitude());
                                intent.putExtra("longitude", mEbikeCondition.getLongitude());
                                startActivityForResult(intent, REQUEST_SETTING);
                            }
                            break;
                        }
                        case COURSE:
                            startActivityForResult(new Intent(activity, TutorialActivity.class), REQUEST_TUTORIAL);
                            break;
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    //初始化蓝牙操作
    public void initBle() {
        // The callback methods carry out the BLE side of the alarm, start and seat commands;
        // onDestroy removes this callback with the same getActivity() key.
        EbikeBleManager.getDefaultInstance(getContext()).addBleCallback(getActivity(), new EbikeBleEvent() {


            @Override
            public void setEbikeControlUpdate(int id, Object value) {
                // id selects what the bike reported: 1 the alarm, 2 the start state, 3 the seat, 9
                // and 10 byte arrays read by index. value is cast to int for 1 and 2 and to byte[]
                // for 9 and 10, so another type throws ClassCastException.
                switch (id) {
                    case 1:
                        if (mEbikeCondition != null) {
                            // The old value is read before the set so that a repeat of the same
                            // alarm value is not uploaded again; only equiType 2 bikes report the
                            // change to the server.
                            int oldAlarm = mEbikeCondition.getIsAlarm();
                            int newAlarm  =(int)value;
                            boolean alarmUpdate = oldAlarm!=newAlarm;
                            mEbikeCondition.setIsAlarm((int) value);
                            if (mEbikeCondition.getEquiType() == 2&&alarmUpdate) {
                                mScooterConditionPresenterImpl.updateAlarm(mEbikeCondition.getDeviceNo(), (int) value);
                            }
                        }
                        showAlarmStatus();
                        isBleSetAlarm = false;
                        if(checkAlarmLockState ==-1){

                        }else {
                            checkAlarmLockState = 1;

                        }
                        break;
                    case 3:
                        isBleSetSeat = false;
                        break;
                    case 2: {
                        if (mEbikeCondition != null) {
                            mEbikeCondition.setIsDeviceLock((int) value);
                        }
                        isBleSetStart = false;
                        showStartStatus();

                        // Each start-state update is followed by control command 10 with value 0.
                        EbikeBleManager.getDefaultInstance(getContext()).writeControlCmd(10, 0);
                    }
                    break;
                    case 9: {
                        // Needs at least six bytes: bytes 4 and 3 go to bytes2IntLittle in that
                        // order, bytes 5, 0, 1 and 2 are passed as they are, and byte 0 also
                        // becomes the start state. A shorter array throws
                        // ArrayIndexOutOfBoundsException.
                        byte[] bytes = (byte[]) value;
                        mScooterConditionPresenterImpl.vehicleStatusInfo(mEbikeCondition.getDeviceNo(), HexUtil.bytes2IntLittle(new byte[]{bytes[4], bytes[3]}),
                                bytes[5], bytes[0], bytes[1], bytes[2]);
                        mEbikeCondition.setIsDeviceLock(bytes[0]);
                        showStartStatus();
                        break;

                    }
                    case 10: {
                        // Needs at least three bytes: bytes 0 and 1 go to bytes2IntLittle, and
                        // byte 2 is widened as a signed value, so a raw 200 arrives as -56.
                        byte[] bytes = (byte[]) value;
                        mScooterConditionPresenterImpl.updateVoltage(mEbikeCondition.getDeviceNo(), HexUtil.bytes2IntLittle(new byte[]{bytes[0], bytes[1]}), (int) bytes[2]);
                        break;
                    }
                }

            }

            @Override
            public void setBlueEnable(boolean enable) {
                // Bluetooth going off prompts only while a BLE command is pending; the answer
                // comes back to onActivityResult as REQUEST_ENABLE_BT.
                if (!enable) {
                    if (isBleSetAlarm | isBleSetStart | isBleSetSeat) {
                        DialogUtil.dismissLoadingDialog();
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }

                }

            }

            @Override
            public void updateConnectState(int state) {
                // State 1: for equiType 2 the start state is forced to 1 and uploaded, the MAC
                // address is uploaded when known, and a pending pollingLocationRunnable from a
                // recent state 2 is cancelled. For every type, pending commands are then sent
                // again.
                if (state == 1) {
                    if (mEbikeCondition != null) {
                        if (mEbikeCondition.getEquiType() == 2){
                            DialogUtil.dismissLoadingDialog();
                            mBluetoothImg.setImageResource(R.drawable.icon_lanya);
                            if (!TextUtils.isEmpty(EbikeBleManager.getDefaultInstance(getCurContext()).getMacAddress())) {
                                mScooterConditionPresenterImpl.updateMacAddress(mEbikeCondition.getDeviceNo(), EbikeBleManager.getDefaultInstance(getCurContext()).getMacAddress());
                            }
                            mEbikeCondition.setIsDeviceLock(1);
                            mScooterConditionPresenterImpl.updateLock(mEbikeCondition.getDeviceNo(), 1);
                            mHandler.removeCallbacks(pollingLocationRunnable);//目的是取消之前通过 mHandler 添加的 pollingLocationRunnable 任务。
                            // HandlerManager keeps running from here until pollingLocationRunnable
                            // or onDestroy stops it.
                            HandlerManager.start(getActivity());
                        }
                    }

                    if (isBleSetAlarm) {
                        bleSetAlarm();
                    }
                    if (isBleSetStart) {
                        bleSetStart();
                    }
                    if (isBleSetSeat) {
                        bleSetSeat();
                    }
                }


               // State 2: the icon turns to icon_lanya_n and, only while the fragment is visible,
               // a new scan starts; equiType 2 scans by vcuNo and arms a one-second timer, other
               // types scan by getDeviceNo.
               if (state == 2) {
                    mBluetoothImg.setImageResource(R.drawable.icon_lanya_n);
                    //是否前台
                    if (getUserVisibleHint()) {
                        if (mEbikeCondition != null && mEbikeCondition.getEquiType() == 2) {
                            EbikeBleManager.getDefaultInstance(getContext()).startScan(mEbikeCondition.getVcuNo());
                            // If state 1 does not arrive within 1000 ms, pollingLocationRunnable
                            // stops HandlerManager and records the start state as 0.
                            mHandler.postDelayed(pollingLocationRunnable, 1000);
                        } else {
                            EbikeBleManager.getDefaultInstance(getContext()).startScan(getDeviceNo());
                        }
                    }
                }

                // States 5 and 3 put up progress dialogs; state 4 always shows the connect-failed
                // dialog, while state 6 shows it only with a pending command.
                if (state == 5) {
                    DialogUtil.showLoadingDialog(getContext(), getResources().getString(R.string.pairing));
                }

                if (state == 3) {
                    DialogUtil.showLoadingDialog(getContext(), getResources().getString(R.string.connecting));
                }

                if (state == 4) {
                    DialogUtil.dismissLoadingDialog();
                    showConnectFailedDialog();
                }

                if (state == 6) {
                    DialogUtil.dismissLoadingDialog();
                    if (isBleSetAlarm | isBleSetStart | isBleSetSeat) {
                        showConnectFailedDialog();
                    }
                }

                // State 9 shows the waiting dialog only while a command is pending.
                if (state == 9) {
                    if (isBleSetAlarm | isBleSetStart | isBleSetSeat) {
                        showLoadingDialog();
                    }
                }

            }

            @Override
            public void requestPermission(String permission) {
                requestPer();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes initBle, drops every runnable still queued on mHandler (the 10-second resets and
        // the one-second timer) and stops HandlerManager.
        EbikeBleManager.getDefaultInstance(getContext()).removeBleCallback(getActivity());
        mHandler.removeCallbacksAndMessages(null);
        HandlerManager.stop();

    }

    //方法展示了一个加载中的对话框，提示用户等待操作
    private void showLoadingDialog() {
        DialogUtil.showLoadingDialog(getContext(), getResources().getString(R.string.waiting));
    }

    //设置车辆的警铃状态，并更新界面上的按钮状态和显示状态，
    private void bleSetAlarm() {
        // Marked pending before writing, so a later state 1 or a dialog OK sends it again if this
        // write does not get through; the BLE update with id 1 clears it.
        isBleSetAlarm = true;
        // Sends the opposite of the cached alarm: 0 sends 1, any other value sends 0. The status
        // label follows the same cached value.
        EbikeBleManager.getDefaultInstance(getContext()).writeControlCmd(1, mEbikeCondition.getIsAlarm() == 0 ? 1 : 0);
        item1Iv.setEnabled(false);
        mHandler.postDelayed(alarmRunnable, 10 * 1000);
        if (mEbikeCondition.getIsAlarm() == 0) {
            item1Status.setText(activity.getResources().getString(R.string.locking));
        } else {
            item1Status.setText(activity.getResources().getString(R.string.unlocking));
        }
    }

    private void bleSetStart() {

        // An armed alarm refuses start; if the cached start is 1 it is reset to 0 and redrawn so
        // the switch does not show start on.
        if (mEbikeCondition.getIsAlarm() == 1) {
            ToastView.ShowText(getContext(), getResources().getString(R.string.close_prevent_chef));
            if (mEbikeCondition != null) {
                if (mEbikeCondition.getIsDeviceLock() == 1) {
                    mEbikeCondition.setIsDeviceLock(0);
                    showStartStatus();
                }
            }
        } else {
            isBleSetStart = true;
            // Toggles the cached start the same way: 0 sends 1, any other value sends 0.
            EbikeBleManager.getDefaultInstance(getContext()).writeControlCmd(2, mEbikeCondition.getIsDeviceLock() == 0 ? 1 : 0);
            item2Iv.setEnabled(false);
            mHandler.postDelayed(startRunnable, 10 * 1000);
            if (mEbikeCondition.getIsDeviceLock() == 0) {
                item2Status.setText(activity.getResources().getString(R.string.locking));
            } else {
                item2Status.setText(activity.getResources().getString(R.string.closing));
            }
        }

    }

    private void bleSetSeat() {
        // An armed alarm blocks the seat before the pending flag is set; otherwise command 3
        // always carries 1.
        if (mEbikeCondition.getIsAlarm() == 1) {
            ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));
        } else {
            isBleSetSeat = true;
            EbikeBleManager.getDefaultInstance(getContext()).writeControlCmd(3, 1);
        }
    }

    /**
     * Click entry for the map, battery, range, bike switcher, warning, Bluetooth, plate and the
     * two switches; fast repeats and Tiyan users stop here before any case runs.
     */
    @OnClick({R.id.mapBgView, R.id.batteryCl, R.id.layout_switch, R.id.imgWarning, R.id.iconLanya, R.id.rangeCl, R.id.startTv, R.id.alarmTv, R.id.layoutPlateTv})
    public void handleClick(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        if (App.user.getIsTiyan()) {
            VisitorUtil.toLogin(activity);
            return;
        }
        switch (view.getId()) {
            case R.id.alarmTv:
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                boolean netState = NetUtil.getNetState(activity);

                isBleSetAlarm = false;
                isBleSetStart = false;
                isBleSetSeat = false;
                if (mEbikeCondition.getRemoteStatus() == 0) {
                    ToastView.ShowText(activity, getContext().getResources().getString(R.string.remote_locked_hint));
                    return;
                }
                // This case and the start case repeat the touch-listener decisions; a change to
                // those rules has to be made there, here and in the card listeners alike.
                if (mEbikeCondition.getEquiType() == 2) {
                    if (mEbikeCondition.getIsDeviceLock() == 1 && mEbikeCondition.getIsAlarm() == 0) {
                        ToastView.ShowText(activity, getContext().getResources().getString(R.string.close_start));

                    } else {
                        bleSetAlarm();
                    }
                } else {
                    if (mEbikeCondition.getIsAlarm() == 0) {
                        if (mEbikeCondition.getIsDeviceLock() == 1) {
                            ToastView.ShowText(activity, getContext().getResources().getString(R.string.close_start));
                            showAlarmStatus();
                        } else {
                            if (netState) {
                                showLoadingDialog();
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    PrefUtil.putInt(activity, "connect", 0);
                                }
                                mScooterConditionPresenterImpl.setAlarmLock(1);
                                alarmToggle.setText(activity.getResources().getString(R.string.locking));
                            } else {
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    bleSetAlarm();
                                } else {
                                    isBleSetAlarm = true;
                                    showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));

                                }
                            }
                        }

                    } else if (mEbikeCondition.getIsAlarm() == 1) {
                        if (netState) {
                            showLoadingDialog();
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                PrefUtil.putInt(activity, "connect", 0);
                            }
                            mScooterConditionPresenterImpl.setAlarmLock(0);
                            alarmToggle.setText(activity.getResources().getString(R.string.unlocking));
                        } else {
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                bleSetAlarm();
                            } else {
                                isBleSetAlarm = true;
                                showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                            }
                        }
                    }
                }
                break;
            case R.id.startTv:
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                boolean netState2 = NetUtil.getNetState(activity);
                isBleSetAlarm = false;
                isBleSetStart = false;
                isBleSetSeat = false;
                if (mEbikeCondition.getRemoteStatus() == 0) {
                    ToastView.ShowText(activity, getContext().getResources().getString(R.string.remote_locked_hint));
                    return;
                }
                if (mEbikeCondition.getEquiType() == 2) {
                    if (mEbikeCondition.getIsDeviceLock() == 0 && mEbikeCondition.getIsAlarm() == 1) {
                        ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));
                    } else {
                        bleSetStart();
                    }

                } else {
                    if (mEbikeCondition.getIsDeviceLock() == 0) {
                        if (mEbikeCondition.getIsAlarm() == 1) {
                            ToastView.ShowText(activity, getResources().getString(R.string.close_prevent_chef));
                            showStartStatus();
                        } else {
                            if (netState2) {
                                showLoadingDialog();
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    PrefUtil.putInt(activity, "connect", 0);
                                }
                                mScooterConditionPresenterImpl.setStartLock(1);
                                startToggle.setText(activity.getResources().getString(R.string.locking));
                            } else {
                                if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                    bleSetStart();
                                } else {
                                    isBleSetStart = true;
                                    showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                                }
                            }
                        }

                    } else {
                        if (netState2) {
                            showLoadingDialog();
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                PrefUtil.putInt(activity, "connect", 0);
                            }
                            mScooterConditionPresenterImpl.setStartLock(0);
                            startToggle.setText(activity.getResources().getString(R.string.closing));
                        } else {
                            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                                bleSetStart();
                            } else {
                                isBleSetStart = true;
                                showVehicleOfflineDialog(getResources().getString(R.string.connect_timeout));
                            }
                        }
                    }
                }
                break;

            case R.id.mapBgView:
                Bundle bundle2 = new Bundle();
                // The whole condition goes to LocationsActivity as a Parcelable under the key
                // location.
                bundle2.putParcelable("location", mEbikeCondition);
                Intent intent1 = new Intent(activity, LocationsActivity.class);
                intent1.putExtras(bundle2);
                startActivityForResult(intent1, REQUEST_LOCATION);
                break;
            case R.id.rangeCl:
            case R.id.batteryCl:
                // Range and battery share this case; the battery screen opens only for types other
                // than 2.
                if (mEbikeCondition != null && mEbikeCondition.getEquiType() != 2) {
                    startActivityForResult(new Intent(activity, BatteryActivity.class), REQUEST_BATTERY);
                }
                break;
            case R.id.imgWarning:
                // Toggles the warning list; showNewDeviceNo hides it with INVISIBLE, which counts
                // as hidden here, so the next tap makes it VISIBLE.
                if (mWarningRv != null) {
                    if (mWarningRv.getVisibility() == View.VISIBLE) {
                        mWarningRv.setVisibility(View.GONE);
                    } else {
                        mWarningRv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.layout_switch:
                // The popup opens only when the bike list is non-empty.
                if (App.ebikes.size() > 0) {
                    showSwitchPopup();
                }
                break;
            case R.id.iconLanya:
                if (mEbikeCondition != null && mEbikeCondition.getEquiType() != 2) {
                    startActivity(new Intent(activity, ConnectSettingsActivity.class));
                }
                break;
            case R.id.layoutPlateTv:
                // PlateActivity edits the module preferences; initAdapter rereads them when a
                // PlateEvent with updateAll arrives.
                startActivityForResult(new Intent(activity, PlateActivity.class), REQUEST_PLATE);
                break;
        }
    }

    private boolean hasBlePermission() {
        // Only coarse location is checked, the permission asked for under the BLE rationale.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        return EasyPermissions.hasPermissions(activity, perms);
    }

    private void requestPer() {
        // Asks through the host activity, so the grant result goes to the activity's
        // onRequestPermissionsResult rather than this fragment's.
        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_ble), REQUEST_BLUETOOTH_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);

    }

    @Override
    protected void updateUserLocation() {
        super.updateUserLocation();
        if (mGoogleMap != null) {
            // isMapFirst gates a single camera jump to the user at zoom 15; clearing it keeps
            // later location updates from moving the camera.
            if (isMapFirst) {
                LatLng latLng = new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude());
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                isMapFirst = false;
            }
        }
    }

    @Override
    protected void updateVehicleAddress(String address) {
        super.updateVehicleAddress(address);
        if (mAddressTv != null) {
            // A null or empty address shows the no-GPS text instead of a blank line.
            if (!TextUtils.isEmpty(address)) {
                mAddressTv.setText(address);
            } else {
                mAddressTv.setText(getResources().getString(R.string.no_vehicle_gps));//暂未获取到车辆经纬度
            }
        }
    }

    /**
     * EasyPermissions calls this once every permission for REQUEST_BLUETOOTH_PERM is granted;
     * called without them, it asks again through the fragment.
     */
    @AfterPermissionGranted(REQUEST_BLUETOOTH_PERM)
    public void initPermission() {
        if (!hasBlePermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ble), REQUEST_BLUETOOTH_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
            return;
        }
    }

    public void showOpenBleDialog() {
        // Built once and reused; cancel does nothing, and OK asks the system to turn Bluetooth on
        // under REQUEST_ENABLE_BT.
        if (openBleDialog == null) {
            openBleDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_open_ble_title), getResources().getString(R.string.dialog_open_ble_content), getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {
                    //如果蓝牙没有打开，就启动一个intent action蓝牙授权，并等待返回结果
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }

                @Override
                public void onCancelTvClick() {
                }
            });
            openBleDialog.setCanceledOnTouchOutside(false);
            openBleDialog.setCancelable(true);
        }
        if (!openBleDialog.isShowing()) {
            openBleDialog.show();
        }
    }

    //显示网络远程网络失联dialog
    private void showNetDisconnectDialog() {
        // Built once and reused; both button callbacks are empty.
        if (netDialog == null) {
            netDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_net_disconnect_title), getResources().getString(R.string.dialog_net_disconnect_content), getResources().getString(R.string.dialog_net_disconnect_ok), getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {

                }

                @Override
                public void onCancelTvClick() {

                }
            });
            netDialog.setCanceledOnTouchOutside(false);
            netDialog.setCancelable(true);
        }
        if (!netDialog.isShowing()) {
            netDialog.show();
        }
    }

    @Override
    protected void dismissData() {
        // Unregisters the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Null until loadData has run.
        return mScooterConditionPresenterImpl;
    }

    private void showSwitchPopup() {
        new SwitchPopup(activity, App.ebikes, new SwitchPopup.OnDialogClickListener() {
            @Override
            public void OnItemClick(int equipId) {
                // equipId is used as an index into App.ebikes, and the presenter receives that
                // bike's device number.
                mScooterConditionPresenterImpl.toChangeEbikeChoose(App.ebikes.get(equipId).getDeviceNo());
            }

            @Override
            public void OnAddClick() {
                toBound();

            }
        }).showAsDropDown(mSwitchLayout, 20, 0);
    }

    private void toBound() {
        Intent intent = new Intent(activity, BoundActivity.class);
        Bundle bundle1 = new Bundle();
        // logined true goes to BoundActivity; its result returns as REQUEST_BOUND and triggers the
        // full refresh in onActivityResult.
        bundle1.putBoolean("logined", true);
        intent.putExtras(bundle1);
        startActivityForResult(intent, REQUEST_BOUND);
    }

    private void showAlarmStatus() {

        // Each redraw dismisses any loading dialog first, so a status redraw also ends the waiting
        // a command put up.
        DialogUtil.dismissLoadingDialog();
        // Only 1 counts as armed; any other value draws the switch and toggle off, in the note
        // color.
        if (mEbikeCondition.getIsAlarm() == 1) {
            alarmTv.setChecked(true);
            alarmToggle.setChecked(true);
            alarmToggle.setTextColor(getResources().getColor(R.color.baseColor));
        } else {
            alarmTv.setChecked(false);
            alarmToggle.setChecked(false);
            alarmToggle.setTextColor(getResources().getColor(R.color.note));
        }
    }

    private void showStartStatus() {
        DialogUtil.dismissLoadingDialog();
        // Only 1 counts as started; the toggle's text color follows the same state.
        if (mEbikeCondition.getIsDeviceLock() == 1) {
            startTv.setChecked(true);
            startToggle.setChecked(true);
            startToggle.setTextColor(getResources().getColor(R.color.baseColor));
        } else {
            startTv.setChecked(false);
            startToggle.setChecked(false);
            startToggle.setTextColor(getResources().getColor(R.color.note));
        }
    }

    private void showSeatStatus() {
        // Swaps to the other image and disables the button for two seconds.
        item3Iv.setImageDrawable(getResources().getDrawable(R.drawable.btn_weijiesuo));
        item3Iv.setEnabled(false);
        // isEnabled() is read after the setEnabled(false) above, so the emitted value is false and
        // onNext restores the image and the button; observeOn brings onNext back to the main
        // thread for those view calls.
        Observable.just(item3Iv.isEnabled()).delay(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            // isAdded skips the view calls if the fragment left its activity
                            // during the two seconds.
                            if (isAdded()) {
                                item3Iv.setImageDrawable(getResources().getDrawable(R.drawable.btn_jiesuo));
                                item3Iv.setEnabled(true);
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

    /**
     * 10-second reset posted by the alarm card and bleSetAlarm: redraws from the cached alarm and
     * re-enables the card, skipping both once the fragment is detached.
     */
    Runnable alarmRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                showAlarmStatus();
                item1Iv.setEnabled(true);
            }

        }
    };

    /**
     * Same reset for the start card, posted by its listener and by bleSetStart.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                showStartStatus();
                item2Iv.setEnabled(true);
            }

        }
    };

    //停止 HandlerManager，将车辆设为不可行驶状态并上报锁定状态（0）
    Runnable pollingLocationRunnable = () -> {
        HandlerManager.stop();
        mEbikeCondition.setIsDeviceLock(0);
        // The server copy changes along with the cache, the counterpart of the updateLock with 1
        // on state 1.
        mScooterConditionPresenterImpl.updateLock(mEbikeCondition.getDeviceNo(), 0);
    };

    public void showVehicleOfflineDialog(String message) {
        // Ends any loading dialog before offering the fallback.
        DialogUtil.dismissLoadingDialog();
        // Shares bleDisconnectDialog with showDisconnectDialog: whichever builds it first fixes
        // its title, buttons and listeners, and later calls here only replace the content with the
        // message.
        if (bleDisconnectDialog == null) {
            bleDisconnectDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_net_disconnect_title), getResources().getString(R.string.vehicle_offline_content, message), getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {
                    // connect 1 makes later offline taps use BLE without asking, and
                    // vehicleNetEnabled false makes later server failures fall back to BLE; the
                    // next networked tap resets the first, and a server success or bike switch
                    // resets the second.
                    PrefUtil.putInt(activity, "connect", 1);
                    vehicleNetEnabled = false;
                    // Sends again whichever command is pending, start first, then seat, then
                    // alarm.
                    if (isBleSetStart) {
                        bleSetStart();
                    }
                    if (isBleSetSeat) {
                        bleSetSeat();
                    }
                    if (isBleSetAlarm) {
                        bleSetAlarm();
                    }
                }

                @Override
                public void onCancelTvClick() {
                    DialogUtil.dismissLoadingDialog();
                    // Cancel redraws the switches from the cached state.
                    if (isBleSetStart) {
                        showStartStatus();
                    }
                    if (isBleSetAlarm) {
                        showAlarmStatus();
                    }
                }
            });
            bleDisconnectDialog.setCanceledOnTouchOutside(false);
            bleDisconnectDialog.setCancelable(false);
        } else {
            bleDisconnectDialog.setContent(getResources().getString(R.string.vehicle_offline_content, message));
        }
        if (!bleDisconnectDialog.isShowing()) {
            bleDisconnectDialog.show();
        }
    }

    public void showDisconnectDialog() {
        // Built only if no offline dialog exists yet; both callbacks are empty.
        if (bleDisconnectDialog == null) {
            bleDisconnectDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_ble_disconnect_title), getResources().getString(R.string.bluetooth_disconnect), getResources().getString(R.string.dialog_ble_disconnect_reconnect), getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {

                }

                @Override
                public void onCancelTvClick() {

                }
            });
            bleDisconnectDialog.setCanceledOnTouchOutside(false);
            bleDisconnectDialog.setCancelable(false);
        }
        if (!bleDisconnectDialog.isShowing()) {
            bleDisconnectDialog.show();
        }
    }

    public void showConnectFailedDialog() {
        if (connectFailedDialog == null) {
            connectFailedDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_connect_failed_title), getResources().getString(R.string.dialog_connect_failed_content), getResources().getString(R.string.dialog_ble_disconnect_reconnect), getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {
                    // OK sends pending commands again; when no seat command is pending and the
                    // bike is equiType 2 it also restarts the scan by vcuNo, even if an alarm or
                    // start retry ran just above.
                    if (isBleSetAlarm) {
                        bleSetAlarm();
                    }
                    if (isBleSetStart) {
                        bleSetStart();
                    }
                    if (isBleSetSeat) {
                        bleSetSeat();
                    } else {
                        if (mEbikeCondition.getEquiType() == 2) {
                            EbikeBleManager.getDefaultInstance(getCurContext()).startScan(mEbikeCondition.getVcuNo());
                        }
                    }
                    // The waiting dialog appears only when something was sent again.
                    if (isBleSetAlarm | isBleSetSeat | isBleSetStart) {
                        showLoadingDialog();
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

    private String getDeviceNo() {
        if (mEbikeCondition != null && mEbikeCondition.getVcuNo() != null) {
            // Drops the two characters at index 2 and 3, so AB12CDEF becomes ABCDEF. Returns null
            // when there is no vcuNo, and startScan then receives that null for types other than
            // 2.
            return mEbikeCondition.getVcuNo().substring(0, 2) + mEbikeCondition.getVcuNo().substring(4);
        }
        return null;
    }


    @Subscribe()
    public void onEvent(PlateEvent event) {
        if (event != null) {
            // Only updateAll rebuilds the modules; other PlateEvents are ignored here.
            if (event.updateAll) {
                initAdapter();
            }
        }
    }

    @Subscribe()
    public void onEvent(DisconnectEvent event) {

    }

    @Subscribe()
    public void onEvent(MqttEvent event) {
        if (event != null) {
            Log.e(TAG, event.data);
            // Each MQTT message for the subscribed downlink topic arrives here and is merged into
            // the cached condition.
            parseResponse(event.data);
        }
    }

    //主要处理来自话题的json的数据，

    private void parseResponse(String response) {
        Log.e(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Every field sits under message; without that object getJSONObject throws, the catch
            // logs it and nothing changes.
            JSONObject message = jsonObject.getJSONObject("message");

            // Each key is optional and a JSON null is skipped, so a message carrying only isAlarm
            // redraws only the alarm. If getInt fails partway, fields handled before it stay
            // applied.
            if (message.has("remainingBattery") && !message.isNull("remainingBattery")) {
                mEbikeCondition.setRemainingBattery(message.getInt("remainingBattery"));
                showBatteryLevel();
            }
            if (message.has("remainingMileage") && !message.isNull("remainingMileage")) {
                mEbikeCondition.setRemainingMileage(message.getInt("remainingMileage"));
                showRemainderRange();
            }
            if (message.has("isAlarm") && !message.isNull("isAlarm")) {
                mEbikeCondition.setIsAlarm(message.getInt("isAlarm"));
                showAlarmStatus();
            }
            if (message.has("isCharge") && !message.isNull("isCharge")) {
                mEbikeCondition.setIsCharge(message.getInt("isCharge"));
                showBatteryImg();
            }
            // batteryType changes how all three battery views are drawn, so each is redrawn.
            if (message.has("batteryType") && !message.isNull("batteryType")) {
                mEbikeCondition.setBatteryType(message.getInt("batteryType"));
                showBatteryImg();
                showBatteryLevel();
                showRemainderRange();
            }
            if (message.has("isDeviceLock") && !message.isNull("isDeviceLock")) {
                mEbikeCondition.setIsDeviceLock(message.getInt("isDeviceLock"));
                showStartStatus();
            }
            if (message.has("remoteStatus") && !message.isNull("remoteStatus")) {
                mEbikeCondition.setRemoteStatus(message.getInt("remoteStatus"));
                showRemoteStatue();
            }
            if (message.has("gpsSignal") && !message.isNull("gpsSignal")) {
                mEbikeCondition.setGpsSignal(message.getInt("gpsSignal"));
                showScooterSignal();
            }
            if (message.has("gsmSignal") && !message.isNull("gsmSignal")) {
                mEbikeCondition.setGsmSignal(message.getInt("gsmSignal"));
                showScooterSignal();
            }
            // Either coordinate key triggers a location redraw; isNull is also true for a missing
            // key, so only coordinates that are present and non-null are copied.
            if (message.has("latitude") || message.has("longitude")) {
                if (!message.isNull("latitude")) {
                    mEbikeCondition.setLatitude(message.getString("latitude"));
                }
                if (!message.isNull("longitude")) {
                    mEbikeCondition.setLongitude(message.getString("longitude"));
                }
                showScooterLocation();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showScooterCondition() {
        if (mEbikeCondition.getImg() != null && !mEbikeCondition.getImg().isEmpty()) {
            // The image path from the condition is appended to a fixed server prefix; a load error
            // and an empty path both show the default bike image.
            Glide.with(getContext()).load("http://www.ebike-cloud.example:8051/mars/static" + mEbikeCondition.getImg())
                    .error(getResources().getDrawable(R.drawable.bg_yangli))
                    .into(carImg);
        } else {
            carImg.setImageResource(R.drawable.bg_yangli);
        }
        // equiType 2 hides the seat, GSM and control rows; other types show them. The Bluetooth
        // icon shows for every type: for types other than 2 it opens the connection settings.
        if (mEbikeCondition.getEquiType() == 2) {
            mBluetoothImg.setVisibility(View.VISIBLE);
            item3Cl.setVisibility(View.GONE);
            gsmLl.setVisibility(View.GONE);
            controlLl.setVisibility(View.GONE);
            // An equiType 2 bike that is not yet connected starts a scan by vcuNo here.
            if (!EbikeBleManager.getDefaultInstance(getCurContext()).isConnected()) {
                if (EbikeBleManager.getDefaultInstance(getCurContext()).getBleEnabled() || isFirst) {
                    EbikeBleManager.getDefaultInstance(getCurContext()).startScan(mEbikeCondition.getVcuNo());
                    isFirst = false;
                }
            }
        } else {
            mBluetoothImg.setVisibility(View.VISIBLE);
            item3Cl.setVisibility(View.VISIBLE);
            gsmLl.setVisibility(View.VISIBLE);
            controlLl.setVisibility(View.VISIBLE);

        }
        // The chosen type and vcuNo are stored on App.user for other screens.
        App.user.setEquiType(mEbikeCondition.getEquiType());
        App.user.setChooseVcuNo(mEbikeCondition.getVcuNo());

        // Redraws every part from the new condition; showRemainderRange also applies the distance
        // unit.
        showBatteryLevel();
        showRemainderRange();
        showBatteryImg();
        showAlarmStatus();
        showStartStatus();
        showRemoteStatue();
        showScooterSignal();
        showScooterLocation();

    }

    //展示根据通信车型是否是蓝牙设备来设置电池电量的显示
    private void showBatteryLevel() {
        // equiType 2 treats 0 as no data and shows the placeholder; other types decide by
        // batteryType, and a value outside 0 to 2 leaves the previous text.
        if (mEbikeCondition.getEquiType() == 2) {
            if (mEbikeCondition.getRemainingBattery() == 0) {
                mBatteryLevelTv.setText(activity.getResources().getString(R.string.app_null));
            } else {
                mBatteryLevelTv.setText(String.valueOf(mEbikeCondition.getRemainingBattery()));
            }
        } else {
            switch (mEbikeCondition.getBatteryType()) {
                case BATTERY_OFFLINE://如果电池离线
                    mBatteryLevelTv.setText(activity.getResources().getString(R.string.app_null));
                    break;
                case BATTERY_LITHIUM://锂电池
                    mBatteryLevelTv.setText(String.valueOf(mEbikeCondition.getRemainingBattery()));
                    mBatteryLevelUnit.setVisibility(View.VISIBLE);
                    break;
                case BATTERY_LEAD_ACID://铅酸电池
                    mBatteryLevelTv.setText(String.valueOf(mEbikeCondition.getRemainingBattery()));
                    mBatteryLevelUnit.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    private void showRemainderRange() {
        if (mEbikeCondition.getEquiType() == 2) {
            if (mEbikeCondition.getRemainingMileage() == 0) {
                mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
            } else {
                mRemainderRangeTv.setText(String.valueOf(mEbikeCondition.getRemainingMileage()));
            }
        } else {
            // Lead-acid shows the raw number without making the unit visible; changeUnitLayout
            // then sets the unit text in every case.
            switch (mEbikeCondition.getBatteryType()) {
                case BATTERY_OFFLINE: //如果电池离线
                    mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
                    break;
                case BATTERY_LITHIUM://如果电池是锂电池
                    mRemainderRangeTv.setText(String.valueOf(mEbikeCondition.getRemainingMileage()));
                    mRemainderRangeUnit.setVisibility(View.VISIBLE);
                    break;
                case BATTERY_LEAD_ACID:
                    mRemainderRangeTv.setText(String.valueOf(mEbikeCondition.getRemainingMileage()));

                    break;
            }
        }
        // Runs last so the mile conversion overwrites the kilometre number set above.
        changeUnitLayout();
    }

    //设置电池图片的可视化
    private void showBatteryImg() {
        // A removed battery wins over charging: batteryType 0 shows icon_bachu even when isCharge
        // is 1, and equiType 2 never shows either icon.
        if (mEbikeCondition.getBatteryType() == BATTERY_OFFLINE && mEbikeCondition.getEquiType() != 2) {
            batteryNoneImg.setImageResource(R.drawable.icon_bachu);
            batteryNoneImg.setVisibility(View.VISIBLE);
        } else {
            if (mEbikeCondition.getIsCharge() == BATTERY_CHARGING && mEbikeCondition.getEquiType() != 2) {
                batteryNoneImg.setImageResource(R.drawable.icon_chongdian);
                batteryNoneImg.setVisibility(View.VISIBLE);
            } else {
                batteryNoneImg.setVisibility(View.GONE);
            }
        }
    }

    //遍历车辆列表，找到当前选中的车辆并将其名称显示在UI上
    private void showScooterChoose() {
        // Matches device numbers against App.user's choice, sets App.ebike and shows the nickname,
        // or the car model when the nickname is null or empty. With no match the label and
        // App.ebike stay as they were; with several, the last match wins.
        for (int i = 0; i < App.ebikes.size(); i++) {
            Ebike ebike = App.ebikes.get(i);
            if (ebike.getDeviceNo().equals(App.user.getChoose())) {
                App.ebike = ebike;
                if (ebike.getNickName() != null && !ebike.getNickName().isEmpty()) {
                    mSwitchTv.setText(ebike.getNickName());
                } else {
                    mSwitchTv.setText(ebike.getCarModel());
                }
            }
        }
    }

    private boolean hasLocationPermission() {
        // Needs both coarse and fine location.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return EasyPermissions.hasPermissions(getContext(), perms);
    }

    private void requestLocationPermission() {
        EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_location), REQUEST_LOCATION_PERM, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean isLocationEnabled() {
        // From KITKAT on, the location mode setting decides and a missing setting counts as off;
        // older versions treat a non-empty allowed-providers string as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void showScooterLocation() {
        try {
            // Only both coordinates empty counts as no GPS; if just one is an empty string,
            // parseDouble throws NumberFormatException, which is caught and leaves the address as
            // it was.
            if (TextUtils.isEmpty(mEbikeCondition.getLatitude()) && TextUtils.isEmpty(mEbikeCondition.getLongitude())) {
                mAddressTv.setText(getResources().getString(R.string.no_vehicle_gps));
            } else {
                double latitude = Double.parseDouble(mEbikeCondition.getLatitude());
                double longitude = Double.parseDouble(mEbikeCondition.getLongitude());

                // 0,0 is treated as no fix: types other than 2 show the no-GPS text, and with
                // location services on but permission missing the permission is requested; with
                // services off it returns without asking.
                if (latitude == 0 && longitude == 0) {
                    if (mEbikeCondition.getEquiType() != 2) {
                        mAddressTv.setText(getResources().getString(R.string.no_vehicle_gps));
                    }
                    if (!hasLocationPermission() || !isLocationEnabled()) {
                        if (!isLocationEnabled()) {
                            return;
                        }
                        requestLocationPermission();
                    }
                } else {
                    LatLng latLng = new LatLng(latitude, longitude);
                    if (mGoogleMap != null) {
                        // One marker is created on the first fix and moved and rotated after that;
                        // rotation, mGoogleMap and getAddressByLoc are inherited.
                        if (mScooterMarker == null) {
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotation(rotation).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_cheweizhi2));
                            mScooterMarker = mGoogleMap.addMarker(markerOptions);
                        } else {
                            mScooterMarker.setPosition(latLng);
                            mScooterMarker.setRotation(rotation);
                        }
                        // Every fix recentres the camera at zoom 15 and looks up the address
                        // again.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        getAddressByLoc(latLng);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    //根据GPS和GSM信号强度决定显示哪个信号图标
    private void showScooterSignal() {
        // GPS has two levels: 0 shows icon_0 and any other value icon_4. GSM maps 0 to 4 onto
        // icon_0 to icon_4, and a value outside that range keeps the previous icon.
        if (mEbikeCondition.getGpsSignal() == 0) {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_0));
        } else {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_4));
        }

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

    //根据远程控制状态决定显示的图片
    private void showRemoteStatue() {
        // 0 shows home_icon_suo and any other value home_icon_kai; the tap handlers refuse remote
        // commands on the same 0.
        if (mEbikeCondition.getRemoteStatus() == 0) {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.home_icon_suo));
        } else {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.home_icon_kai));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ebike_overview;
    }

    @Override
    public void showCondition(EbikeCondition ebikeCondition) {
        // Stored on the App first so other screens read the same condition.
        App.getApplication().saveEBikeCondition = ebikeCondition;


        mEbikeCondition = ebikeCondition;
        showScooterCondition();
        // initAdapter reruns because the modules depend on the new condition's equiType.
        initAdapter();
        mScooterConditionPresenterImpl.getDayRidingStatistics();
    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics) {
        if (dayRidingStatistics == null) {
            return;
        }
        // Divides mileage by 1000 to two decimals and time by 3,600,000 to one decimal, so 12345
        // and 5400000 become 12.35 and 1.5. String.format uses the default locale, so the decimal
        // mark can be a comma.
        mAdapter.updateRidingContent(String.format("%.2f", (double) dayRidingStatistics.getRidingMileage() / 1000), String.format("%.1f", (double) dayRidingStatistics.getRidingTime() / (1000 * 60 * 60)), DateUtil.getCurrentDay2());
    }

    @Override
    public void showEbikes(List<Ebike> ebikes) {
        // App.ebikes is the shared list read by the popup and showScooterChoose; it is refilled in
        // place rather than replaced.
        App.ebikes.clear();
        App.ebikes.addAll(ebikes);
        if (App.ebikes.size() > 0) {
            mSwitchImg.setVisibility(View.VISIBLE);
        } else {
            mSwitchImg.setVisibility(View.GONE);
        }
        showScooterChoose();
    }

    @Override
    public void clearEbikes() {
        App.ebikes.clear();
        mSwitchImg.setVisibility(View.GONE);
        mSwitchTv.setText("");
    }

    @Override
    public void showNewDeviceNo(String deviceNo) {
        // Taken from the host here so unSubscribe and subscribe use its current MQTT service.
        mMqttClientService = activity.getMqttClientService();
        // Order matters: unSubscribe builds the topic from App.user's old choice, so it must run
        // before setChoose, and subscribe afterwards uses the new one.
        unSubscribe();
        App.user.setChoose(deviceNo);
        // Drops the BLE link to the previous bike.
        if (EbikeBleManager.getDefaultInstance(getCurContext()).isConnected()) {
            EbikeBleManager.getDefaultInstance(getCurContext()).disConnect();
        }

        mWarningRv.setVisibility(View.INVISIBLE);
        vehicleNetEnabled = true;
        showScooterChoose();
        mScooterConditionPresenterImpl.getEbikeCondition();
        mScooterConditionPresenterImpl.getDayRidingStatistics();
        mScooterConditionPresenterImpl.getHomeMessage();
        subscribe();
        // The old bike's pending BLE commands are cleared last, so none is sent to the new one.
        isBleSetStart = false;
        isBleSetAlarm = false;
        isBleSetSeat = false;

    }

    @Override
    public void showHomeMessages(List<HomeMessage> homeMessages) {
        // The warning icon is shown on every call, even for an empty or null list.
        imgWarning.setVisibility(View.VISIBLE);
        Log.e(TAG, "有异常信息啦！！");
        if (mWarningAdapter != null) {
            // At most three warnings are shown: a list of five shows items 0 to 2. A null list is
            // passed on as it is.
            if (homeMessages != null && homeMessages.size() > 3) {
                mWarningAdapter.setList(homeMessages.subList(0, 3));
            } else {
                mWarningAdapter.setList(homeMessages);
            }
        }
    }

    @Override
    public void clearHomeMessages() {
        Log.e(TAG, "异常信息被清空");
        imgWarning.setVisibility(View.GONE);
        if (mWarningAdapter != null) {
            mWarningAdapter.clearList();

        }
    }

    @Override
    public void haveNewMessage(boolean isNew) {
        NewMessageEvent newMessageEvent = new NewMessageEvent();
        newMessageEvent.hasNewMessage = isNew;
        // Posts the flag for other EventBus subscribers.
        EventBus.getDefault().post(newMessageEvent);
    }


    @Override
    public void setSeatSuccess() {
        DialogUtil.dismissLoadingDialog();
        vehicleNetEnabled = true;
    }

    @Override
    public void setSeatFailed(String error) {
        // A null error is ignored; otherwise the fallback depends on vehicleNetEnabled.
        if (error == null) {
            return;
        }

        // After the user has accepted BLE once, a server failure goes straight to BLE; before that
        // the offline dialog shows the server's error text.
        if (!vehicleNetEnabled) {
            bleSetSeat();
        } else {
            isBleSetSeat = true;
            showVehicleOfflineDialog(error);
        }
    }

    @Override
    public void setAlarmFailed(String error) {
        if (error == null) {
            return;
        }

        // Same fallback as setSeatFailed, for the alarm.
        if (!vehicleNetEnabled) {
            bleSetAlarm();
        } else {
            isBleSetAlarm = true;
            showVehicleOfflineDialog(error);
        }
    }

    @Override
    public void setStartFailed(String error) {
        if (error == null) {
            return;
        }
        // Same fallback, for the start state.
        if (!vehicleNetEnabled) {
            bleSetStart();
        } else {
            isBleSetStart = true;
            showVehicleOfflineDialog(error);
        }
    }

    @Override
    public void setAlarmSuccess() {
        // A server success ends the waiting and turns the network path back on.
        DialogUtil.dismissLoadingDialog();
        vehicleNetEnabled = true;
    }

    @Override
    public void setStartSuccess() {
        DialogUtil.dismissLoadingDialog();
        vehicleNetEnabled = true;
    }

    @Override
    public void serviceExpired() {
        // Shows the default bike image and hides the battery icon.
        carImg.setImageResource(R.drawable.bg_yangli);
        batteryNoneImg.setVisibility(View.GONE);
    }

    @Override
    public void getCurCarSuccess(String equipId) {
        // An empty id changes nothing; otherwise the choice is stored, the MQTT topic follows it
        // and the five loads start.
        if (!TextUtils.isEmpty(equipId)) {
            App.user.setChoose(equipId);
            followChoose();
            mScooterConditionPresenterImpl.getEbikeCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getEbikes();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();
        }
    }

    @Override
    public void getCurCarFailed(String errMsg) {
        ToastView.ShowText(getCurContext(), errMsg);
    }

    @Override
    public void getBatterySuccess(CalculateEleBean bean) {
        if (bean != null) {
            // Writes the presenter's numbers as received over the battery and range texts.
            mBatteryLevelTv.setText(String.valueOf(bean.getElectricity()));
            mRemainderRangeTv.setText(String.valueOf(bean.getRemainingMileage()));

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
    public void showErrorMsg(String errMsg) {
        ToastView.ShowText(activity, errMsg);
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
    public Context getCurContext() {
        // Returns the host HomeActivity kept in onAttach.
        return activity;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; after an ordinary denial the next
        // onResume asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    private void unSubscribe() {
        if (mMqttClientService != null) {
            // The topic is the downlink prefix plus the chosen device number, so this must run
            // before the choice changes; it does nothing while there is no MQTT service.
            mMqttClientService.unsubscribe("columbia/aima-global/downlink/" + App.user.getChoose());
        }

    }

    private void subscribe() {
        if (mMqttClientService != null) {
            // Same topic form for the current choice; does nothing while there is no MQTT service.
            mMqttClientService.subscribe("columbia/aima-global/downlink/" + App.user.getChoose(),2);
        }
    }

    /**
     * A bind or an unbind on another screen has already changed App.user's choice. As in
     * showNewDeviceNo, the topic of the bike shown is dropped and the chosen bike's is taken.
     */
    private void followChoose() {
        mMqttClientService = activity.getMqttClientService();
        // With no device number yet, or the same bike still chosen, no topic changes; only a
        // different choice unsubscribes the shown bike's topic and subscribes the chosen one.
        if (mEbikeCondition.getDeviceNo() != null && !mEbikeCondition.getDeviceNo().equals(App.user.getChoose())) {
            if (mMqttClientService != null) {
                mMqttClientService.unsubscribe("columbia/aima-global/downlink/" + mEbikeCondition.getDeviceNo());
            }
            subscribe();
        }
    }



    private void unBindService() {
        // Marks Bluetooth as disconnected app-wide and sets the icon to icon_lanya_n if the view
        // exists.
        App.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
        if (mBluetoothImg != null) {
            mBluetoothImg.setImageResource(R.drawable.icon_lanya_n);
        }

    }

    public void changeUnitLayout() {
        // The unit comes from range_unit, defaulting to kilometres. In miles, a lithium battery's
        // value is converted with kmToMi, while other types keep the number showRemainderRange set
        // and only the label changes.
        if (PrefUtil.getInt(getCurContext(), "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mRemainderRangeUnit.setText("MI");
            if (mEbikeCondition.getBatteryType() == BATTERY_LITHIUM)
                //剩余里程以km为单位，需换算为英里
                mRemainderRangeTv.setText(CommonUtil.kmToMi(mEbikeCondition.getRemainingMileage()));

        } else {
            mRemainderRangeUnit.setText(getResources().getString(R.string.unit_km));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // resultCode 0 is Activity.RESULT_CANCELED, so declining shows the not-opened toast;
            // accepting ends any waiting dialog.
            if (resultCode == 0) {
                ToastView.ShowText(activity, getResources().getString(R.string.ble_not_open));//蓝牙未打开
            } else if (resultCode == Activity.RESULT_OK) {
                DialogUtil.dismissLoadingDialog();

            }
        } else if (requestCode != REQUEST_BLUETOOTH_LIST || resultCode != Activity.RESULT_OK) {
            followChoose();
            mScooterConditionPresenterImpl.getEbikeCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getEbikes();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();
        }
    }

}
