/*
 * Lets the user choose between a network (GPRS) connection and a Bluetooth connection. initView
 * shows the stored "connect" preference in the label and radio buttons. Tapping a radio button
 * only updates the label. Nothing is stored until save writes the preference, posts a
 * DisconnectEvent on the default EventBus, shows a toast and closes the screen. Leaving by the
 * back button discards the choice.
 */
package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.DisconnectEvent;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;

import org.greenrobot.eventbus.EventBus;

/**
 * 连接设置界面
 */

public class ConnectSettingsActivity extends BaseActivity {

    @BindView(R.id.mConnectWayTv)
    TextView mConnectWayTv;
    @BindView(R.id.mNetworkRb)
    RadioButton mNetworkRb;
    @BindView(R.id.mBluetoothRb)
    RadioButton mBluetoothRb;
    @BindView(R.id.tv_save)
    TextView mSaveTv;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_connect_settings);
        ButterKnife.bind(this);
        // A stored value of 0, or no value, means network; any other value is shown as Bluetooth.
        if (PrefUtil.getInt(self, "connect", 0) == 0) {
            mConnectWayTv.setText("GPRS");
            mNetworkRb.setChecked(true);
        } else {
            mConnectWayTv.setText(getResources().getString(R.string.bluetooth));
            mBluetoothRb.setChecked(true);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.mBackImg, R.id.mNetworkRb, R.id.mBluetoothRb, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBackImg:
                finish();
                break;
            case R.id.mNetworkRb:
                // Changes only the label; the saved choice is read from the radio state when
                // saving.
                mConnectWayTv.setText("GPRS");
                break;
            case R.id.mBluetoothRb:
                mConnectWayTv.setText(getResources().getString(R.string.bluetooth));
                break;
            case R.id.tv_save:
                DisconnectEvent event = new DisconnectEvent();
                // The two encodings are opposite: network sets isGPRS to 1 but stores connect 0,
                // and Bluetooth sets isGPRS to 0 but stores connect 1.
                if (mNetworkRb.isChecked()) {
                    event.isGPRS = 1;
                    PrefUtil.putInt(self, "connect", 0);
                } else {
                    event.isGPRS = 0;
                    PrefUtil.putInt(self, "connect", 1);
                }
                // Posted only after the preference has been written.
                EventBus.getDefault().post(event);
                ToastView.ShowText(self, getResources().getString(R.string.setting_success));
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
