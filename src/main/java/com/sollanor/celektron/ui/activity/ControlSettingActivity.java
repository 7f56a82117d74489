/*
 * Runs the screen that shows and saves an e-bike's control settings, and keeps an MQTT link open
 * while the screen is in front. loadData asks the presenter for all settings; the result lands in
 * getAllSettings, which fills mSettingsBean and checks the matching alarm-sensitivity radio. From
 * onResume, handler runnables bind MqttClientService and keep asking it to connect.
 * mUpdateReceiver subscribes once a connection succeeds, queues a retry when one fails or drops,
 * and parses incoming payloads so they can change the shown sensitivity. onPause undoes all of
 * this, and LINK_STATE_FLAG, mMqttClientService and isBound are the state those pieces share.
 */
package com.sollanor.celektron.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.bean.SecurityBean;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.presenter.EbikeSettingsPresenter;
import com.sollanor.celektron.presenter.impl.EbikeSettingsPresenterImpl;
import com.sollanor.celektron.ui.view.EbikesSettingsView;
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

public class ControlSettingActivity extends BaseActivity implements EbikesSettingsView {
    @BindView(R.id.tv_alarm_sensitivity)
    TextView mAlarmSensitivityTv;
    @BindView(R.id.layout_alarm_sensitivity)
    LinearLayout mAlarmSensitivityLayout;
    @BindView(R.id.rb_donot_disturb)
    RadioButton mDonotDisturbRb;
    @BindView(R.id.rb_standard)
    RadioButton mStandardRb;
    @BindView(R.id.rb_warn)
    RadioButton mWarnRb;
    @BindView(R.id.rb_acceleration_soft)
    RadioButton mAccelerationSoft;
    @BindView(R.id.rb_acceleration_hard)
    RadioButton mAccelerationHard;
    @BindView(R.id.acceleration)
    TextView acceleration;
    @BindView(R.id.rb_shift_setting_hand)
    RadioButton mShiftHand;
    @BindView(R.id.rb_shift_setting_auto)
    RadioButton mShiftAuto;
    @BindView(R.id.shiftSettings)
    TextView shiftSettings;
    /**
     * Starts as an empty bean and is replaced wholesale by getAllSettings, so a sensitivity tapped
     * before the load finishes is overwritten. Its alarm sensitivity (0, 1 or 2 from the radios)
     * is the value sent on save.
     */
    private EbikeSettings.SettingBean mSettingsBean = new EbikeSettings.SettingBean();
    /**
     * Labels indexed by the sensitivity value: index 0 pairs with rb_donot_disturb, 1 with
     * rb_standard and 2 with rb_warn. The strings are read once, when the class is first loaded,
     * so App.getApplication() must already return the application by then.
     */
    public static final List<String> E_ABS = Arrays.asList(App.getApplication().getResources().getString(R.string.soft), App.getApplication().getResources().getString(R.string.comfort), App.getApplication().getResources().getString(R.string.powerful));
    /**
     * Index 0 is shown for the soft radio and index 1 for the hard radio.
     */
    public static final List<String> ACCELERATION = Arrays.asList(App.getApplication().getResources().getString(R.string.soft_reset), App.getApplication().getResources().getString(R.string.hard_reset));
    /**
     * Index 0 is shown for the hand radio and index 1 for the auto radio.
     */
    public static final List<String> SHIFT_MODE = Arrays.asList(App.getApplication().getResources().getString(R.string.hand), App.getApplication().getResources().getString(R.string.automatic));
    private EbikeSettingsPresenter mSettingsPresenterImpl;
    /**
     * Created with the no-argument constructor on the main thread, so every runnable posted here
     * runs on the main thread, as the receiver and service callbacks do. The shared fields are
     * therefore touched without locking.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. It stays null until a bind
     * completes, which is why each connect path checks it first.
     */
    private MqttClientService mMqttClientService;
    /**
     * Static, so it is shared by every instance of this screen; unBindService clears it. The
     * connect retries run only while it is false.
     */
    private static boolean LINK_STATE_FLAG = false;
    /**
     * Holds the result of the latest bindService call. unBindService unbinds only while it is
     * true.
     */
    private boolean isBound = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_control_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        // The presenter reports back through this activity's EbikesSettingsView methods, for
        // example getAllSettings once the load succeeds.
        mSettingsPresenterImpl = new EbikeSettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED exists from Android 13 on; older releases take only senders that
        // hold App.RECEIVER_PERMISSION, which this app alone holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), App.RECEIVER_PERMISSION, null);
        }
        // The first bind attempt comes 100 ms after resume and then repeats every 5 s. The first
        // connect check comes at 10 s and then repeats every 10 s.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Registering without unregistering here would
        // leave a second registration on the next resume.
        unregisterReceiver(mUpdateReceiver);
        // Stops the service and cancels the three repeating or retry runnables, so nothing tries
        // to connect while the screen is paused.
        unBindService();
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {
        // Drops rapid repeated taps.
        if (BtnClickUtil.IsFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // Only the alarm sensitivity has a request; the bike confirms it over MQTT.
                mSettingsPresenterImpl.setSecurity(mSettingsBean.getSecurityAlarmSensitivity());
                break;
        }
    }

    /**
     * Each group keeps exactly one radio checked by setting all of its radios by hand. Only the
     * three sensitivity cases write to mSettingsBean; the acceleration and shift cases change only
     * what is shown. For example, a tap on rb_standard checks it, unchecks the other two, shows
     * E_ABS.get(1) and stores 1.
     */
    @OnClick({R.id.rb_donot_disturb, R.id.rb_standard, R.id.rb_warn, R.id.rb_acceleration_soft, R.id.rb_acceleration_hard, R.id.rb_shift_setting_hand, R.id.rb_shift_setting_auto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_donot_disturb:
                mDonotDisturbRb.setChecked(true);
                mStandardRb.setChecked(false);
                mWarnRb.setChecked(false);
                mAlarmSensitivityTv.setText(E_ABS.get(0));
                mSettingsBean.setSecurityAlarmSensitivity(0);
                break;
            case R.id.rb_standard:
                mDonotDisturbRb.setChecked(false);
                mStandardRb.setChecked(true);
                mWarnRb.setChecked(false);
                mAlarmSensitivityTv.setText(E_ABS.get(1));
                mSettingsBean.setSecurityAlarmSensitivity(1);
                break;
            case R.id.rb_warn:
                mDonotDisturbRb.setChecked(false);
                mStandardRb.setChecked(false);
                mWarnRb.setChecked(true);
                mAlarmSensitivityTv.setText(E_ABS.get(2));
                mSettingsBean.setSecurityAlarmSensitivity(2);
                break;
            case R.id.rb_acceleration_soft:
                mAccelerationSoft.setChecked(true);
                mAccelerationHard.setChecked(false);
                acceleration.setText(ACCELERATION.get(0));
                break;
            case R.id.rb_acceleration_hard:
                mAccelerationSoft.setChecked(false);
                mAccelerationHard.setChecked(true);
                acceleration.setText(ACCELERATION.get(1));
                break;
            case R.id.rb_shift_setting_hand:
                mShiftHand.setChecked(true);
                mShiftAuto.setChecked(false);
                shiftSettings.setText(SHIFT_MODE.get(0));
                break;
            case R.id.rb_shift_setting_auto:
                mShiftHand.setChecked(false);
                mShiftAuto.setChecked(true);
                shiftSettings.setText(SHIFT_MODE.get(1));
                break;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showSubmittingDialog(self);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissSubmittingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void submitSuccess() {
        // The submitting dialog stays up for a further 2 s after success before it is hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings(EbikeSettings settings) {
        mSettingsBean = settings.getSetting();
        // Applies the loaded value by going through onClick, so the radios, the label and the bean
        // stay consistent.
        initSecuritySettings();
    }

    @Override
    public void getSecurityByMqttFailed(String msg) {

    }

    @Override
    public void getSecurityByMqttSuccess() {

    }

    @Override
    public void getSecuritySuccess(SecurityBean securityBean) {

    }

    @Override
    public void getSecurityErrorMsg(String errorMsg) {

    }

    @Override
    public void getLockState(LockState state) {

    }

    private void initSecuritySettings() {
        // Shows the bike's sensitivity as a tap on its radio does; other values change nothing.
        switch (mSettingsBean.getSecurityAlarmSensitivity()) {
            case 0:
                onClick(mDonotDisturbRb);
                break;
            case 1:
                onClick(mStandardRb);
                break;
            case 2:
                onClick(mWarnRb);
                break;
            default:
        }
    }

    /**
     * Each action string must match exactly what the service broadcasts. The disconnect and
     * unsubscribe actions are registered, but mUpdateReceiver does nothing for them.
     */
    private static IntentFilter makeIntentFilter() {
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
     * Reposts itself before it does anything else, so it runs every 5 s even when there is no
     * network. Each run with a network calls bindService again and overwrites isBound with that
     * call's result.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(this, 5 * 1000);
            if (CommonUtil.checkNetwork(self)) {
                Intent bindIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * A one-shot retry posted 5 s after a connect failure or a lost connection. It does nothing if
     * the link came up in the meantime or no service is bound.
     */
    Runnable lostRunnable = new Runnable() {

        @Override
        public void run() {
            if (LINK_STATE_FLAG == false && mMqttClientService != null) {
                mMqttClientService.connect();
            }
        }
    };
    /**
     * A periodic check that reposts itself every 10 s and asks the bound service to connect
     * whenever the link is down, even when no failure broadcast arrived.
     */
    Runnable timerCheckRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(timerCheckRunnable, 10000);
            if (mMqttClientService != null && LINK_STATE_FLAG == false) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };

    /**
     * Registered without a handler, so onReceive runs on the main thread alongside the handler
     * runnables.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                if (mMqttClientService != null) {
                    // If the service has not been handed over yet, the success is ignored and the
                    // flag stays false.
                    LINK_STATE_FLAG = true;
                    String topic = "columbia/aima-global/downlink/" + App.user.getChoose();
                    // Subscribes with QoS 2, exactly-once delivery in MQTT, to the downlink topic
                    // for the user's chosen id.
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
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
                // The payload travels under an extra whose key equals the ACTION_MQTT_EXTRA_DATA
                // action name. A broadcast without it is dropped.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (data == null) {
                    return;
                }
                String response = HexUtil.asciiToString(data, data.length);
                parseResponse(response);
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
     * Expects a JSON object with a "message" object inside. Malformed JSON, a missing "message" or
     * a non-numeric sensitivity throws JSONException, which is printed and leaves the settings
     * unchanged. For example, {"message":{"securityAlarmSensitivity":2}} stores 2 and checks
     * rb_warn, while 5 is stored but no radio changes.
     */
    private void parseResponse(String response) {
        Log.e(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("message");
            if (data.has("securityAlarmSensitivity")) {
                if (!data.isNull("securityAlarmSensitivity")) {
                    mSettingsBean.setSecurityAlarmSensitivity(data.getInt("securityAlarmSensitivity"));
                    initSecuritySettings();
                }
            }
            if (data.has("isDeviceLock")) {
                if (!data.isNull("isDeviceLock")) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unbinds first and then stops the last service it was handed.
     */
    private void unBindService(){
        if (isBound){
            unbindService(mServiceConnection);
            isBound=false;
        }
        if (mMqttClientService != null){
            mMqttClientService.stopSelf();
        }
        // The stopped service's connection ends with it: the next one must connect again.
        LINK_STATE_FLAG = false;
        // Cancels all three runnables, so none of them re-binds or reconnects after pause.
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }


    /**
     * The cast to MqttClientService.LocalBinder works only because the service runs in this
     * process and returns that binder.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            Log.e(TAG, "onServiceConnected");
            mMqttClientService = ((MqttClientService.LocalBinder) rawBinder).getService();
        }

        public void onServiceDisconnected(ComponentName classname) {
            // Clearing the reference makes both connect runnables skip until a later bind delivers
            // a new service.
            mMqttClientService = null;
        }
    };
}
