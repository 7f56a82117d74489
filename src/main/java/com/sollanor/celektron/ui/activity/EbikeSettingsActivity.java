/*
 * A vehicle settings screen that sends each tapped row either straight to another screen or
 * through a presenter request that shows a loading dialog while it runs. The presenter answers
 * through the VehicleSettingView callbacks. Each callback hides the dialog, then opens the next
 * screen on success or shows a toast on error. The type field records which settings request was
 * made, so the shared success callback knows where to go. bindPresenter returns null until
 * initView has created the presenter.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.presenter.VehicleSettingPresenter;
import com.sollanor.celektron.presenter.impl.VehicleSettingPresenterImpl;
import com.sollanor.celektron.ui.view.VehicleSettingView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.ToastView;

public class EbikeSettingsActivity extends BaseActivity implements VehicleSettingView {
    private VehicleSettingPresenter mPresenter;
    @BindView(R.id.rl_theft)
    RelativeLayout mTheftLayout;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    /**
     * Stays 0 until the control row is tapped, then becomes 4; getSecurityInfoSuccess compares it
     * to choose the next screen.
     */
    private int type=0;
    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scooter_settings);
        // Must follow setContentView, because the binding searches the window's decor view and
        // throws if a required id such as rl_theft is missing.
        ButterKnife.bind(this);
        mPresenter = new VehicleSettingPresenterImpl(this, this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mPresenter;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.img_back, R.id.rl_theft,R.id.rl_weilan,R.id.rl_control,R.id.rl_time})
    public void onViewClicked(View view) {
        // When BtnClickUtil reports a fast click, the tap is ignored before any dispatch, so no
        // request or screen is started for it.
        if (BtnClickUtil.IsFastClick())
            return;

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_theft:
                // A tap that arrives before initView has created the presenter does nothing and
                // shows no dialog.
                if (mPresenter != null) {
                    mPresenter.getSecurity();
                    showProgress();
                }
                break;
            case R.id.rl_weilan:
                if (mPresenter != null) {
                    mPresenter.getElectronicFenceDistance();
                    showProgress();
                }
                break;
            case R.id.rl_control:
                if (mPresenter != null) {
                    // Set before the request so that the later success callback sees 4 and opens
                    // the control screen.
                    type=4;
                    mPresenter.getEbikeSettings(4);
                    showProgress();
                }
                break;
            case R.id.rl_time:
                // The time row opens its screen directly, with no request and no loading dialog.
                Intent intent = new Intent(this, DashboardTimeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void toTheftSettings() {
        Intent intent = new Intent(self, TheftActivity.class);
        startActivity(intent);
    }

    @Override
    public void getSecuritySuccess() {
        hideProgress();
        toTheftSettings();
    }

    @Override
    public void getSecurityErrorMsg(String msg) {
        hideProgress();
        ToastView.ShowText(this,msg);
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, this.getResources().getString(R.string.waiting));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void lossAuthority() {
        hideProgress();
        AlertUtil.AlertLogin(this);
    }

    @Override
    public Context getCurContext() {
        return null;
    }

    @Override
    public void unbound() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void showSecurityErrorMsg(String msg) {
        hideProgress();
        ToastView.ShowText(this,msg);
    }

    @Override
    public void showElectricDistanceErrorMsg(String msg) {
        hideProgress();
        ToastView.ShowText(this,msg);
    }

    /**
     * Latitude and longitude are copied from this activity's own launch intent, so they are null
     * if the caller did not supply them.
     */
    @Override
    public void getElectricDistanceInfoSuccess(ElectronicFenceBean beans) {
        hideProgress();
        Intent intent = new Intent(self, ElectricFenceActivity.class);
        intent.putExtra("latitude",getIntent().getStringExtra("latitude"));
        intent.putExtra("longitude",getIntent().getStringExtra("longitude"));
        intent.putExtra("beans",beans);
        startActivity(intent);
    }

    /**
     * If type is neither 4 nor 5, for example still 0, only the dialog is hidden and no screen
     * opens.
     */
    @Override
    public void getSecurityInfoSuccess() {
        hideProgress();
        if (type == 4) {
            Intent intent = new Intent(self, ControlSettingActivity.class);
            startActivity(intent);
        } else if (type == 5) {
            toTheftSettings();
        }
    }
}
