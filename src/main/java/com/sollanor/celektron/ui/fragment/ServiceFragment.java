/*
 * Shows the service screen: a remaining-days label for the intelligent service, plus entries that
 * open the tutorial, handbook and intelligent-service screens or start a phone dial. loadData
 * creates the ServicePresenterImpl with this fragment as its ServiceView and asks for the expiry
 * time; the presenter can report back through showExpiredTime and the progress and error
 * callbacks. The same fetch repeats whenever the fragment is shown again or a RefreshEvent arrives
 * on EventBus, so those paths need loadData to have run first. The dial entry goes through
 * EasyPermissions, which re-runs initPhonePermission once the phone permission is granted.
 */
package com.sollanor.celektron.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.RefreshEvent;
import com.sollanor.celektron.presenter.ServicePresenter;
import com.sollanor.celektron.presenter.impl.ServicePresenterImpl;
import com.sollanor.celektron.ui.activity.HandbookActivity;
import com.sollanor.celektron.ui.activity.IntelligentServiceActivity;
import com.sollanor.celektron.ui.activity.TutorialActivity;
import com.sollanor.celektron.ui.view.ServiceView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.VisitorUtil;
import com.sollanor.celektron.widget.ToastView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ServiceFragment extends BaseFragment implements ServiceView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tv_intelligent_service)
    TextView mIntelligentServiceTv;
    @BindView(R.id.tv_insurance)
    TextView mInsuranceTv;

    private ServicePresenter mServicePresenterImpl;
    /**
     * Last expiry timestamp from the presenter; it stays 0 until showExpiredTime runs, and it is
     * passed unchanged to IntelligentServiceActivity under the key "time".
     */
    private long mExpiredTime;
    private Handler mHandler = new Handler();
    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation, so
     * EasyPermissions can match the result to initPhonePermission.
     */
    public static final int REQUEST_PHONE_PERM = 102;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in dismissData; without this registration onEvent never
        // receives a RefreshEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        mServicePresenterImpl = new ServicePresenterImpl(this);
        mServicePresenterImpl.getExpiredTime();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mServicePresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetch only when the fragment becomes visible, so the remaining days are current each
        // time it is shown again.
        if (!hidden) {
            mServicePresenterImpl.getExpiredTime();
        }
    }

    @OnClick({R.id.rl_tutorial, R.id.tv_contact, R.id.rl_handbook, R.id.rl_insurance, R.id.rl_intelligent_service})
    public void onViewClicked(View v) {
        // Taps that IsFastClick flags are dropped, and users for whom getIsTiyan is true are sent
        // to VisitorUtil.toLogin before any screen opens.
        if (BtnClickUtil.IsFastClick()) return;
        if (App.user.getIsTiyan()) {
            VisitorUtil.toLogin(activity);
            return;
        }
        switch (v.getId()) {
            case R.id.rl_intelligent_service:
                toIntelligentService();
                break;
            case R.id.rl_tutorial:
                startActivity(new Intent(activity, TutorialActivity.class));
                break;
            case R.id.rl_handbook:
                startActivity(new Intent(activity, HandbookActivity.class));
                break;
            case R.id.tv_contact:
                initPhonePermission();
                break;
        }
    }

    private void toIntelligentService() {
        Bundle bundle = new Bundle();
        bundle.putLong("time", mExpiredTime);
        Intent intent = new Intent();
        intent.setClass(activity, IntelligentServiceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(activity, "正在体检");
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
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
    public void showExpiredTime(long time) {
        mExpiredTime = time;
        // One day is added to the interval from now to the expiry. For example, if getInterval
        // returns 4 the label shows 5 days, while -1 gives 0 and falls through to the expired
        // text.
        int interval = DateUtil.getInterval(DateUtil.getCurrentTime(), DateUtil.stampToUtc(time)) + 1;
        if (interval > 0) {
            mIntelligentServiceTv.setText("剩余：" + interval + "天");
        } else {
            mIntelligentServiceTv.setText("已到期");
        }
    }

    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE);
    }

    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPhonePermission() {
        if (hasPhonePermission()) {
            toCallPhone();
        } else {
            // Without the permission, EasyPermissions shows the rationale string and requests it;
            // the outcome comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone), REQUEST_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied, and
        // re-invoke the AfterPermissionGranted method when the grant succeeds.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is offered only when the user has blocked the prompt permanently,
        // since a new request could no longer appear.
        if (EasyPermissions.somePermissionPermanentlyDenied(this.activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    public void toCallPhone() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call
            // directly.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Any non-null RefreshEvent triggers a fresh expiry fetch.
        if (event != null) {
            mServicePresenterImpl.getExpiredTime();
        }
    }
}
