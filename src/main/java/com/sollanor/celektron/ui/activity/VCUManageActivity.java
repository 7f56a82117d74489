/*
 * Lets the bike's owner replace the bike's VCU number. Extras deviceNo and vcuNo come from the
 * launching intent; the current number is shown, and the typed number is sent through
 * ChangeVCUPresenterImpl. The presenter answers through the VCUManagerView methods below, each of
 * which only shows UI: a loading dialog, a toast, or one of AlertUtil's alerts. changeVcu also
 * posts ChangeVcuEvent on the default EventBus and closes the screen.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.ChangeVcuEvent;
import com.sollanor.celektron.presenter.ChangeVCUPresenter;
import com.sollanor.celektron.presenter.impl.ChangeVCUPresenterImpl;
import com.sollanor.celektron.ui.view.VCUManagerView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.ToastView;

import org.greenrobot.eventbus.EventBus;

/**
 * VCU (vehicle control unit) of a bike, for its owner: shows the current VCU number (extra vcuNo)
 * and sends a new one for the bike (extra deviceNo) after the unit was replaced.
 */
public class VCUManageActivity extends BaseActivity implements VCUManagerView {

    private String deviceNo;
    private String vcuNo;
    private EditText mVcuEt;
    private ChangeVCUPresenter mChangeVCUPresenterImpl;

    @Override
    protected void initVariable() {
        // Without extras, both fields stay null and the current-number label shows nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceNo = bundle.getString("deviceNo");
            vcuNo = bundle.getString("vcuNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vcu_manage);
        ((TextView) findViewById(R.id.tv_vcu)).setText(vcuNo);
        mVcuEt = (EditText) findViewById(R.id.et_vcu);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is never debounced. Submit taps within 500 ms of the last accepted tap
                // anywhere in the app are dropped.
                if (view.getId() == R.id.img_back) {
                    finish();
                } else if (!BtnClickUtil.IsFastClick()) {
                    // Trimming makes a whitespace-only entry count as empty, so it shows the hint
                    // toast instead of sending a request.
                    String newVcuNo = mVcuEt.getText().toString().trim();
                    if (newVcuNo.isEmpty()) {
                        ToastView.ShowText(self, getResources().getString(R.string.core_vcu_hint));
                    } else {
                        mChangeVCUPresenterImpl.toChangeVcu(deviceNo, newVcuNo);
                    }
                }
            }
        };
        findViewById(R.id.img_back).setOnClickListener(listener);
        findViewById(R.id.btn_submit).setOnClickListener(listener);
    }

    @Override
    protected void loadData() {
        // The presenter receives this activity as its view, which is how the callbacks below get
        // called.
        mChangeVCUPresenterImpl = new ChangeVCUPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns null until loadData has created the presenter.
        return mChangeVCUPresenterImpl;
    }

    /**
     * The server took the new number: tells the other screens and closes.
     */
    @Override
    public void changeVcu() {
        ToastView.ShowText(self, getResources().getString(R.string.setting_success));
        // The event carries no data, so subscribers must reload the new number themselves.
        EventBus.getDefault().post(new ChangeVcuEvent());
        finish();
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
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
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }
}
