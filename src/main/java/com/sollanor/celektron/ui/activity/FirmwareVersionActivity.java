/*
 * Shows the installed and pending firmware for one vehicle component and lets the user request an
 * upgrade of it. The launching intent supplies a display title, a component selector, a device
 * number and a serialized FirmwareVersion. The selector picks one of six init methods that fill
 * the status views, and later picks which section's pending upgrade is sent to the OTA presenter.
 * Presenter results come back through the OTAView callbacks: success closes the screen after a
 * delay, some failure codes offer a retry, and fresh firmware data redraws the same section.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.FirmwareVersion;
import com.sollanor.celektron.presenter.OTAPresenter;
import com.sollanor.celektron.presenter.impl.OTAPresenterImpl;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.view.OTAView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.ToastView;

public class FirmwareVersionActivity extends BaseActivity implements OTAView {

    /**
     * Component selectors compared with titleId in initView, toUpgrade, toReUpgrade and
     * getFirmwareVersion. The caller must pass one of these values, 0 to 5, as the "titleId"
     * extra. Any other value leaves the detail views untouched, and the upgrade button then sends
     * nothing.
     */
    private static final int UPGRADE_CONTROLLER = 0;//控制器升级
    private static final int UPGRADE_VCU = 1;//VCU升级
    private static final int UPGRADE_DASHBOARD = 2;//仪表盘升级
    private static final int UPGRADE_THEFT = 3;//防盗主控
    private static final int UPGRADE_BMS = 4;//BMS升级
    private static final int UPGRADE_LIGHT = 5;//灯控升级

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_current_version)
    TextView mCurrentVersionTv;
    @BindView(R.id.stateTv)
    TextView mStateTv;
    @BindView(R.id.titleTv)
    TextView mUpgradeTitleTv;
    @BindView(R.id.timeTv)
    TextView mTimeTv;
    @BindView(R.id.contentTv)
    TextView mContentTv;
    @BindView(R.id.needLy)
    LinearLayout mNeedLy;


    /**
     * Selector copied from the intent; it stays 0, the controller case, when the activity starts
     * without extras.
     */
    private int titleId;
    private String titleName;
    /**
     * Device identifier passed unchanged to every presenter request made from this screen.
     */
    private String deviceNo;
    /**
     * Firmware data for all components. It is replaced from the intent in initVariable and later
     * by getFirmwareVersion. toUpgrade and toReUpgrade read it at click time, so they use whatever
     * data was loaded last.
     */
    private FirmwareVersion mFirmwareVersion = new FirmwareVersion();
    private OTAPresenter mOTAPresenterImpl;
    /**
     * Created with the activity on the main thread, so the delayed task in otaSuccess also runs
     * there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initVariable() {
        // Reads all four extras from the same bundle; if there is no bundle, the fields keep their
        // initial values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            titleId = bundle.getInt("titleId");
            deviceNo = bundle.getString("deviceNo");
            mFirmwareVersion = (FirmwareVersion) bundle.getSerializable("firmware");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because the binding looks up views
        // from the window's decor view.
        setContentView(R.layout.activity_firmware_version);
        ButterKnife.bind(this);
        mTitleTv.setText(titleName);

        // Fills the status area for the selected component only; the other sections of
        // mFirmwareVersion are not shown on this screen.
        switch (titleId) {
            case UPGRADE_CONTROLLER:
                initControllerUpgrade();
                break;
            case UPGRADE_VCU:
                initVCUUpgrade();
                break;
            case UPGRADE_DASHBOARD:
                initDashboardUpgrade();
                break;
            case UPGRADE_THEFT:
                initTheftUpgrade();
                break;
            case UPGRADE_BMS:
                initBMSUpgrade();
                break;
            case UPGRADE_LIGHT:
                initLightUpgrade();
                break;
        }
    }

    @Override
    protected void loadData() {
        // The presenter is created here and bindPresenter returns this same reference, so that
        // reference is null if requested before loadData has run.
        mOTAPresenterImpl = new OTAPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOTAPresenterImpl;
    }

    /**
     * 初始化控制器升级
     */
    private void initControllerUpgrade() {
        // With no controller section, the views keep their layout defaults.
        if (mFirmwareVersion.getMotorController() == null)
            return;
        // The current version label is set only when the section's string form is not blank.
        if (mFirmwareVersion.getMotorController() != null && !mFirmwareVersion.getMotorController().toString().trim().isEmpty())
            mCurrentVersionTv.setText(mFirmwareVersion.getMotorController().getVersion());

        // A null getUp() means no upgrade is pending, so the details block is hidden and the state
        // is shown in the text color. Otherwise the block is shown, with the state in the base
        // color, the upgrade's creation time formatted by DateUtil, and the remark.
        if (mFirmwareVersion.getMotorController().getUp() == null) {
            //不需升级
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            //需升级
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.baseColor));
            mUpgradeTitleTv.setText(getResources().getString(R.string.upgrade_content));
            mTimeTv.setText(DateUtil.stampToUtc2(mFirmwareVersion.getMotorController().getUp().getGmtCreate()));
            // Unlike the other five sections, the controller writes the remark only when it is
            // non-null, so a null remark leaves the previous text in place.
            if (mFirmwareVersion.getMotorController() != null && mFirmwareVersion.getMotorController().getRemark() != null)
                mContentTv.setText(mFirmwareVersion.getMotorController().getRemark());
        }
    }

    /**
     * Same steps as initControllerUpgrade, applied to the VCU section, except that the remark is
     * set without a null check.
     */
    private void initVCUUpgrade() {
        if (mFirmwareVersion.getVcu() == null)
            return;

        if (mFirmwareVersion.getVcu() != null && !mFirmwareVersion.getVcu().toString().trim().isEmpty())
            mCurrentVersionTv.setText(mFirmwareVersion.getVcu().getVersion());

        if (mFirmwareVersion.getVcu().getUp() == null) {
            //不需升级
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            //需升级
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.baseColor));
            mUpgradeTitleTv.setText(getResources().getString(R.string.upgrade_content));
            mTimeTv.setText(DateUtil.stampToUtc2(mFirmwareVersion.getVcu().getUp().getGmtCreate()));
            mContentTv.setText(mFirmwareVersion.getVcu().getRemark());
        }
    }

    /**
     * Same steps for the section returned by getMeter, used for the dashboard selector.
     */
    private void initDashboardUpgrade() {
        if (mFirmwareVersion.getMeter() == null)
            return;

        if (mFirmwareVersion.getMeter() != null && !mFirmwareVersion.getMeter().toString().trim().isEmpty())
            mCurrentVersionTv.setText(mFirmwareVersion.getMeter().getVersion());

        if (mFirmwareVersion.getMeter().getUp() == null) {
            //不需升级
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            //需升级
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.baseColor));
            mUpgradeTitleTv.setText(getResources().getString(R.string.upgrade_content));
            mTimeTv.setText(DateUtil.stampToUtc2(mFirmwareVersion.getMeter().getUp().getGmtCreate()));
            mContentTv.setText(mFirmwareVersion.getMeter().getRemark());
        }
    }

    /**
     * Same steps for the section returned by getAlarm, used for the anti-theft selector.
     */
    private void initTheftUpgrade() {
        if (mFirmwareVersion.getAlarm() == null)
            return;

        if (mFirmwareVersion.getAlarm() != null && !mFirmwareVersion.getAlarm().toString().trim().isEmpty())
            mCurrentVersionTv.setText(mFirmwareVersion.getAlarm().getVersion());

        if (mFirmwareVersion.getAlarm().getUp() == null) {
            //不需升级
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            //需升级
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.baseColor));
            mUpgradeTitleTv.setText(getResources().getString(R.string.upgrade_content));
            mTimeTv.setText(DateUtil.stampToUtc2(mFirmwareVersion.getAlarm().getUp().getGmtCreate()));
            mContentTv.setText(mFirmwareVersion.getAlarm().getRemark());
        }
    }

    /**
     * Same steps for the BMS section.
     */
    private void initBMSUpgrade() {
        if (mFirmwareVersion.getBms() == null)
            return;

        if (mFirmwareVersion.getBms() != null && !mFirmwareVersion.getBms().toString().trim().isEmpty())
            mCurrentVersionTv.setText(mFirmwareVersion.getBms().getVersion());

        if (mFirmwareVersion.getBms().getUp() == null) {
            //不需升级
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            //需升级
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.baseColor));
            mUpgradeTitleTv.setText(getResources().getString(R.string.upgrade_content));
            mTimeTv.setText(DateUtil.stampToUtc2(mFirmwareVersion.getBms().getUp().getGmtCreate()));
            mContentTv.setText(mFirmwareVersion.getBms().getRemark());
        }
    }

    /**
     * Same steps for the light section.
     */
    private void initLightUpgrade() {
        if (mFirmwareVersion.getLight() == null)
            return;

        if (mFirmwareVersion.getLight() != null && !mFirmwareVersion.getLight().toString().trim().isEmpty())
            mCurrentVersionTv.setText(mFirmwareVersion.getLight().getVersion());

        if (mFirmwareVersion.getLight().getUp() == null) {
            //不需升级
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            //需升级
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.baseColor));
            mUpgradeTitleTv.setText(getResources().getString(R.string.upgrade_content));
            mTimeTv.setText(DateUtil.stampToUtc2(mFirmwareVersion.getLight().getUp().getGmtCreate()));
            mContentTv.setText(mFirmwareVersion.getLight().getRemark());
        }
    }

    @OnClick({R.id.img_back, R.id.updateBtn})
    public void onViewClicked(View view) {
        // A tap is ignored when BtnClickUtil.IsFastClick() reports true; this check comes on top
        // of the debouncing listener the binding installs.
        if(BtnClickUtil.IsFastClick())return;
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.updateBtn:
                //升级
                showConfirmDialog();
                break;
        }
    }

    /**
     * 升级确认窗口
     */
    private void showConfirmDialog() {
        // Only an OK click reaches toUpgrade. setCancelable and setCanceledOnTouchOutside let back
        // or an outside touch close the dialog without sending anything.
        NormalDialog mDialog = new NormalDialog(self, getResources().getString(R.string.ota_update_title),
                getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel),
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        toUpgrade();
                    }
                });
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 升级请求
     */
    private void toUpgrade() {
        // Sends the device number together with the new version and id of the selected section's
        // pending upgrade. This needs that section and its getUp() to be non-null, which is the
        // case when initView showed the upgrade block.
        switch (titleId) {
            case UPGRADE_CONTROLLER:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getMotorController().getUp().getNewVersion(), mFirmwareVersion.getMotorController().getUp().getId());
                break;
            case UPGRADE_VCU:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getVcu().getUp().getNewVersion(), mFirmwareVersion.getVcu().getUp().getId());
                break;
            case UPGRADE_DASHBOARD:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getMeter().getUp().getNewVersion(), mFirmwareVersion.getMeter().getUp().getId());
                break;
            case UPGRADE_THEFT:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getAlarm().getUp().getNewVersion(), mFirmwareVersion.getAlarm().getUp().getId());
                break;
            case UPGRADE_BMS:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getBms().getUp().getNewVersion(), mFirmwareVersion.getBms().getUp().getId());
                break;
            case UPGRADE_LIGHT:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getLight().getUp().getNewVersion(), mFirmwareVersion.getLight().getUp().getId());
                break;
        }
    }


    /**
     * 重新升级请求
     */
    private void toReUpgrade() {
        // Mirrors toUpgrade with the same arguments but calls ReupdateFirmware; it is reached only
        // from the retry dialog in otaFailed.
        switch (titleId) {
            case UPGRADE_CONTROLLER:
                mOTAPresenterImpl.ReupdateFirmware(deviceNo, mFirmwareVersion.getMotorController().getUp().getNewVersion(), mFirmwareVersion.getMotorController().getUp().getId());
                break;
            case UPGRADE_VCU:
                mOTAPresenterImpl.ReupdateFirmware(deviceNo, mFirmwareVersion.getVcu().getUp().getNewVersion(), mFirmwareVersion.getVcu().getUp().getId());
                break;
            case UPGRADE_DASHBOARD:
                mOTAPresenterImpl.ReupdateFirmware(deviceNo, mFirmwareVersion.getMeter().getUp().getNewVersion(), mFirmwareVersion.getMeter().getUp().getId());
                break;
            case UPGRADE_THEFT:
                mOTAPresenterImpl.ReupdateFirmware(deviceNo, mFirmwareVersion.getAlarm().getUp().getNewVersion(), mFirmwareVersion.getAlarm().getUp().getId());
                break;
            case UPGRADE_BMS:
                mOTAPresenterImpl.ReupdateFirmware(deviceNo, mFirmwareVersion.getBms().getUp().getNewVersion(), mFirmwareVersion.getBms().getUp().getId());
                break;
            case UPGRADE_LIGHT:
                mOTAPresenterImpl.ReupdateFirmware(deviceNo, mFirmwareVersion.getLight().getUp().getNewVersion(), mFirmwareVersion.getLight().getUp().getId());
                break;
        }
    }

    @Override
    protected void dismissData() {

    }

    @Override
    public void showProgress() {
        // The same loading dialog is the one otaSuccess later hides after its delay.
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.ota_updating));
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
    public void otaSuccess() {
        //请求成功后10S关闭升级等待框并退出
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loading dialog stays up for the whole 10000 ms; hiding it and finishing the
                // activity then happen together on the main thread.
                hideProgress();
                finish();
            }
        }, 10000);
    }

    @Override
    public void otaFailed(String errCode, String msg) {
        // For codes 6712, 6713 and 6714, a dialog shows the presenter's message, and its OK
        // button, labelled with the re-update string, calls toReUpgrade. For 6716, a success toast
        // is shown and toCheckFirmware is called for this device. Any other code only toasts the
        // message. TextUtils.equals lets a null code fall through to that last toast.
        if (TextUtils.equals(errCode,"6712") || TextUtils.equals(errCode, "6713") ||TextUtils.equals(errCode, "6714")){
            NormalDialog mDialog = new NormalDialog(self, msg,
                    getResources().getString(R.string.re_update), getResources().getString(R.string.app_cancel),
                    new NormalDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            toReUpgrade();
                        }
                    });
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }else if(TextUtils.equals(errCode, "6716")){
            ToastView.ShowText(this,getResources().getString(R.string.ota_update_success));
            mOTAPresenterImpl.toCheckFirmware(deviceNo);
        }else
            ToastView.ShowText(this, msg);
    }

    @Override
    public void reupdateFailed(String msg) {
        // A failed retry is only reported; no further retry is offered.
        ToastView.ShowText(this, msg);
    }

    @Override
    public void getFirmwareVersion(FirmwareVersion mFirmwareVersion) {
        if (mFirmwareVersion == null)
            return;
        this.mFirmwareVersion = mFirmwareVersion;
        // Re-runs the same init method that initView chose, so only this screen's component
        // section is redrawn with the new data.
        switch (titleId) {
            case UPGRADE_CONTROLLER:
                initControllerUpgrade();
                break;
            case UPGRADE_VCU:
                initVCUUpgrade();
                break;
            case UPGRADE_DASHBOARD:
                initDashboardUpgrade();
                break;
            case UPGRADE_THEFT:
                initTheftUpgrade();
                break;
            case UPGRADE_BMS:
                initBMSUpgrade();
                break;
            case UPGRADE_LIGHT:
                initLightUpgrade();
                break;
        }
    }
}
