/*
 * Lets the user view and change an alarm sensitivity of 0, 1 or 2 and learn the current value over
 * MQTT. On resume it registers mUpdateReceiver for the MQTT service's broadcasts, tries to bind
 * MqttClientService every 5 s while the network is up and retries the connection every 10 s.
 * onPause undoes all of that and stops the service. Data broadcasts feed parseResponse, which
 * fills mSecurityBean and redraws the radio group through initSecuritySettings. Save sends the
 * chosen value through the presenter, and the next reported value is compared with it to toast
 * success or failure, with timeouts falling back to getSecurity.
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

public class TheftActivity extends BaseActivity implements EbikesSettingsView {
    @BindView(R.id.tv_alarm_sensitivity)
    TextView mAlarmSensitivityTv;
    @BindView(R.id.rb_donot_disturb)
    RadioButton mDonotDisturbRb;
    @BindView(R.id.rb_standard)
    RadioButton mStandardRb;
    @BindView(R.id.rb_warn)
    RadioButton mWarnRb;
    @BindView(R.id.layout_alarm_sensitivity)
    LinearLayout mAlarmSensitivityLayout;

    /**
     * The index equals the sensitivity value: 0, 1 and 2 map to the do-not-disturb, standard and
     * warn strings. The list is built once when the class is initialised, so it keeps the resource
     * text current at that moment.
     */
    public static final List<String> SECURITY_MODE = Arrays.asList(App.getApplication().getResources().getString(R.string.do_not_disturb), App.getApplication().getResources().getString(R.string.standard),
            App.getApplication().getResources().getString(R.string.warn));

    private EbikeSettingsPresenter mSettingsPresenterImpl;
    /**
     * Starts empty so radio taps work before any report arrives; getSecuritySuccess may replace it
     * with null, after which taps and Save are ignored until parseResponse creates a new one.
     */
    private SecurityBean mSecurityBean = new SecurityBean();

    private Handler mHandler = new Handler();
    /**
     * True from submitSuccess until the next initSecuritySettings, which uses it to decide whether
     * to toast a save result.
     */
    private boolean submitWaitingFlag;
    /**
     * Holds the value last sent by Save or last reported; initSecuritySettings compares a new
     * report against it.
     */
    private int securityAlarmPos = 0;
    /**
     * Posted 10 s after an MQTT query or 15 s after a save; parseResponse cancels it, otherwise it
     * closes the dialog.
     */
    private Runnable mLoadingTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingProgress();
            // 超时了，重新获取一遍设置
            if (mSettingsPresenterImpl != null) {
                mSettingsPresenterImpl.getSecurity();
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_theft);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        mSettingsPresenterImpl = new EbikeSettingsPresenterImpl(this);
        mSettingsPresenterImpl.getSecurityByMqtt();
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, NOT_EXPORTED limits delivery to the app's own broadcasts; below
            // that, senders must hold App.RECEIVER_PERMISSION.
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), App.RECEIVER_PERMISSION, null);
        }
        // Both loops reschedule themselves, and onPause removes them, so a resume after a pause
        // does not stack copies.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
    }

    @Override
    protected void onDestroy() {
        // Clears every pending runnable, including the timeout and the delayed dialog from
        // submitSuccess, so none runs on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, since unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:

                finish();
                break;
            case R.id.tv_save:
                if (mSecurityBean == null) {
                    return;
                }

                // Remembers what is sent so the next report can be checked against it in
                // initSecuritySettings.
                securityAlarmPos = mSecurityBean.getAlarmSensitivity();
                mSettingsPresenterImpl.setSecurity(mSecurityBean.getAlarmSensitivity());
                break;
            default:
        }
    }

    @OnClick({R.id.rb_donot_disturb, R.id.rb_standard, R.id.rb_warn})
    public void onClick(View view) {
        if (mSecurityBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rb_donot_disturb:
                // Taps change only the local bean and label; nothing is sent until Save.
                mSecurityBean.setAlarmSensitivity(0);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                break;
            case R.id.rb_standard:
                mSecurityBean.setAlarmSensitivity(1);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                break;
            case R.id.rb_warn:
                mSecurityBean.setAlarmSensitivity(2);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
                break;
            default:
        }
    }

    public void showLoadingProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.waiting));
    }

    public void hideLoadingProgress() {
        DialogUtil.dismissLoadingDialog();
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
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self,msg);
    }

    @Override
    @Deprecated
    public void getAllSettings(EbikeSettings ebikeSettings) {
    }

    @Override
    public void getLockState(LockState lockState) {
    }

    @Override
    public void submitSuccess() {
        // The toast decision in initSecuritySettings depends on this flag; the timeout re-queries
        // after 15 s if no report arrives.
        submitWaitingFlag = true;
        mHandler.postDelayed(mLoadingTimeOutRunnable, 15 * 1000);
        // 显示提交界面
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Deferred by 200 ms on mHandler, so onDestroy's cleanup also cancels it if the
                // screen closes first.
                DialogUtil.showLoadingDialog(TheftActivity.this,getResources().getString(R.string.waiting));
            }
        }, 200);
    }

    public void initSecuritySettings() {
        if (mSecurityBean != null) {
            mAlarmSensitivityLayout.setVisibility(View.VISIBLE);
            // Example: Save with Warn sets securityAlarmPos to 2; a report of 2 toasts success,
            // while a report of 1 toasts failure and the radio group falls back to Standard.
            if (submitWaitingFlag) {
                if(securityAlarmPos == mSecurityBean.getAlarmSensitivity()) {
                    ToastView.ShowText(this,getResources().getString(R.string.setting_success));
                } else {
                    ToastView.ShowText(this,getResources().getString(R.string.setting_failed));
                }
            }
            securityAlarmPos = mSecurityBean.getAlarmSensitivity();
            // Values outside 0 to 2 leave the radios and label as they were, though
            // securityAlarmPos still takes the value.
            switch (mSecurityBean.getAlarmSensitivity()) {
                case 0:
                    mDonotDisturbRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                    break;
                case 1:
                    mStandardRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                    break;
                case 2:
                    mWarnRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
                    break;
                default:
            }
        }
        // Cleared even when no bean is held, so one save gives at most one result toast.
        submitWaitingFlag = false;
    }

    @Override
    public void getSecuritySuccess(SecurityBean security) {
        mSecurityBean = security;
        // A null answer is stored but draws nothing.
        if (mSecurityBean != null) {
            initSecuritySettings();
        }
    }

    @Override
    public void getSecurityErrorMsg(String msg) {
        ToastView.ShowText(this, msg);
    }

    @Override
    public void getSecurityByMqttSuccess() {
        showLoadingProgress();
        // The answer comes later as an MQTT data broadcast; if none arrives within 10 s, the
        // timeout closes the dialog and falls back to getSecurity.
        mHandler.postDelayed(mLoadingTimeOutRunnable, 10 * 1000);
    }

    @Override
    public void getSecurityByMqttFailed(String msg) {
        hideLoadingProgress();
        ToastView.ShowText(this,msg);
    }

    /**
     * Static, so the connected state is shared by every instance of this activity; the connect
     * broadcasts set it and unBindService resets it.
     */
    private static boolean LINK_STATE_FLAG = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself first, so binding is retried every 5 s even when the network
            // check fails; each attempt overwrites isBound with the latest bindService result.
            mHandler.postDelayed(this, 5 * 1000);
            if (CommonUtil.checkNetwork(self)) {
                Intent gattServiceIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once, 5 s after a failure or loss, and does nothing if a success broadcast came
            // in meanwhile.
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
            // Reschedules itself first so the check repeats every 10 s; it connects only while the
            // service is bound and no success broadcast has set the flag.
            mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
            //定时检查是否mqtt是否连接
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

                if (mMqttClientService != null) {
                    LINK_STATE_FLAG = true;
                    // Subscribes with QoS 2 to the downlink topic ending in App.user.getChoose();
                    // the flag is set only if the service is already bound.
                    final String productNo = "columbia/aima-global/downlink/" + App.user.getChoose();
                    mMqttClientService.subscribe(productNo, 2);
                }

            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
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
                // A broadcast without the extra is dropped; otherwise the bytes are turned into
                // text with HexUtil and parsed as JSON.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (data == null) {
                    return;
                }
                String strData = HexUtil.asciiToString(data, data.length);

                parseResponse(strData);
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };

    private MqttClientService mMqttClientService;
    private boolean isBound = false;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // The cast holds only for a binder of type MqttClientService.LocalBinder, which the
            // service hands out inside this process.
            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mMqttClientService = null;
        }
    };

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Thirteen actions; the disconnect and unsubscribe ones match no branch in mUpdateReceiver
        // and have no effect.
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

    private void parseResponse(String data) {
        Log.e(TAG, data);
        // Any data broadcast closes the dialog and cancels the pending timeout, even when parsing
        // then fails.
        hideLoadingProgress();
        mHandler.removeCallbacks(mLoadingTimeOutRunnable);
        try {
            JSONObject object = new JSONObject(data);
            JSONObject messageObj = object.getJSONObject("message");

            // Expects {"message": {"securityAlarmSensitivity": n}}; a missing "message" object
            // throws JSONException, which is only printed.
            if (messageObj.has("securityAlarmSensitivity")
                    && !messageObj.isNull("securityAlarmSensitivity")) {
                if (mSecurityBean == null) {
                    mSecurityBean = new SecurityBean();
                }
                mSecurityBean.setAlarmSensitivity(messageObj.getInt("securityAlarmSensitivity"));
                initSecuritySettings();
            }

            if (messageObj.has("isDeviceLock") && !messageObj.isNull("isDeviceLock")) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // Stops the service as well as unbinding it, so the bind loop on the next resume
            // creates a fresh one through BIND_AUTO_CREATE.
            mMqttClientService.stopSelf();
        }
        // The stopped service's connection ends with it: the next one must connect again.
        LINK_STATE_FLAG = false;

        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
