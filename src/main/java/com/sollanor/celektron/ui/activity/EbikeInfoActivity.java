/*
 * Shows the details of one e-bike, chosen by the deviceNo intent extra, and offers actions on it.
 * loadData creates EbikeInfoPresenterImpl with this activity as its EbikeInfoView. The activity's
 * view callbacks show or hide the loading dialog, report errors, and take in the loaded EbikeInfo
 * through showScooterDetail, which stores it and refreshes the labels. Clicks branch on whether
 * mEbikeInfo.getIsOwner() equals 1: in that case the user gets the OTA, bound-management,
 * QR-sharing and VCU screens, and otherwise gets an unbind confirmation, a toast or nothing.
 * Through EventBus the screen posts ScooterListEvent after a rename or an unbind, and it listens
 * for FinishEvent and ChangeVcuEvent.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.EbikeInfo;
import com.sollanor.celektron.event.ChangeVcuEvent;
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.event.ScooterListEvent;
import com.sollanor.celektron.presenter.EbikeInfoPresenter;
import com.sollanor.celektron.presenter.impl.EbikeInfoPresenterImpl;
import com.sollanor.celektron.ui.dialog.InputDialog;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.view.EbikeInfoView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EbikeInfoActivity extends BaseActivity implements EbikeInfoView {
    @BindView(R.id.tv_scooter_name)
    TextView mScooterNameTv;
    @BindView(R.id.tv_scooter_model)
    TextView mScooterModelTv;
    @BindView(R.id.tv_scooter_id_code)
    TextView mScooterCodeTv;
    @BindView(R.id.tv_scooter_deviceNo)
    TextView mScooterDeviceNoTv;
    @BindView(R.id.tv_scooter_motorNo)
    TextView mScooterMotorNoTv;
    @BindView(R.id.tv_vcu_version)
    TextView mVCUVersionTv;
    @BindView(R.id.mVCUVersionImg)
    ImageView mVCUVersionImg;
    @BindView(R.id.tv_gps_time)
    TextView mGPSTime;
    @BindView(R.id.tv_gsm_time)
    TextView mGSMTime;
    @BindView(R.id.img_qrcode)
    ImageView mQRcodeImg;
    @BindView(R.id.tv_unbound)
    TextView mUnboundTv;
    @BindView(R.id.ll_upgrade)
    LinearLayout otaUpgrade;
    @BindView(R.id.ll)
    LinearLayout ll;

    private EbikeInfoPresenter mScooterDetailPresenterImpl;
    /**
     * The field starts as an empty object so that click handlers have something to read before
     * data arrives, and showScooterDetail later replaces it as a whole.
     */
    private EbikeInfo mEbikeInfo = new EbikeInfo();
    /**
     * Comes from the launching intent and stays null when there are no extras. Unbinding and the
     * VCU screen use this value, while the OTA and bound-management screens use
     * mEbikeInfo.getDeviceNo().
     */
    private String deviceNo;

    /**
     * @describe 初始化参数
     */
    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceNo = bundle.getString("deviceNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scooter_manage);
        ButterKnife.bind(this);
        // Paired with the unregister in dismissData; the registration is needed for the
        // FinishEvent and ChangeVcuEvent subscribers below.
        EventBus.getDefault().register(self);
    }

    @Override
    protected void loadData() {
        mScooterDetailPresenterImpl = new EbikeInfoPresenterImpl(this);
        mScooterDetailPresenterImpl.getEbikeInfo();
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever mScooterDetailPresenterImpl holds at the moment of the call; loadData
        // is where that field is assigned.
        return mScooterDetailPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    @OnClick({R.id.layout_vcu_version, R.id.img_back, R.id.layout_scooter_name, R.id.ll_upgrade, R.id.tv_unbound, R.id.layout_id_code})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_scooter_name:
                showInputDialog();
                break;
            case R.id.ll_upgrade:
                // When getIsOwner() is not 1, a toast replaces the upgrade screen;
                // initScooterDetail also hides this row in that case.
                if (mEbikeInfo.getIsOwner() == 1) {
                    toOTA();
                } else {
                    ToastView.ShowText(self, getResources().getString(R.string.ota_upgrade_failed));
                }
                break;
            case R.id.tv_unbound:
                // This one button has two meanings: bound management when getIsOwner() is 1, and
                // an unbind confirmation otherwise, which matches the label initScooterDetail
                // gives it.
                if (mEbikeInfo.getIsOwner() == 1) {
                    toBoundManager();
                } else {
                    showUnboundDialog();
                }
                break;
            case R.id.layout_id_code:
                // When getIsOwner() is not 1, taps on this row and on the VCU row do nothing.
                if (mEbikeInfo.getIsOwner() == 1) {
                    toShareScooter();
                }
                break;
            case R.id.layout_vcu_version:
                if (mEbikeInfo.getIsOwner() == 1) {
                    toChangeVcu();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public String getDeviceNo() {
        return deviceNo;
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
    public void showScooterDetail(EbikeInfo ebikeInfo) {
        // Replaces the placeholder object; initScooterDetail then reads every field from it.
        mEbikeInfo = ebikeInfo;
        initScooterDetail();
        if (mEbikeInfo != null) {
            // Because getEquiType is compared with null, it returns a reference type. A value of 2
            // hides the ll block, and any other value or a null shows it.
            if ((mEbikeInfo.getEquiType() != null) && (mEbikeInfo.getEquiType() == 2)) {
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void toReturn() {
        ScooterListEvent event = new ScooterListEvent();
        // Setting isUnbound lets subscribers tell an unbind apart from the plain event posted
        // after a rename.
        event.isUnbound = true;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void changeScooterName(String nickName) {
        // Updates the cached object and the label in place instead of reloading, then posts a
        // ScooterListEvent with isUnbound left unset.
        mEbikeInfo.setNickName(nickName);
        mScooterNameTv.setText(nickName);
        mScooterNameTv.setTextColor(getResources().getColor(R.color.note));
        EventBus.getDefault().post(new ScooterListEvent());
    }

    private void initScooterDetail() {
        // getIsOwner() equal to 1 drives the button label here and, below, the visibility of the
        // upgrade row, the QR image and the VCU image.
        if (mEbikeInfo.getIsOwner() == 1) {
            mUnboundTv.setText(getResources().getString(R.string.bound_manager));
        } else {
            mUnboundTv.setText(getResources().getString(R.string.unbound));
        }
        if (mEbikeInfo.getIsOwner() == 1) {
            otaUpgrade.setVisibility(View.VISIBLE);
        } else {
            otaUpgrade.setVisibility(View.GONE);
        }
        // A null or empty nickname shows the not-set text in baseColor; a real name is shown in
        // the note color, the same color changeScooterName uses.
        if (mEbikeInfo.getNickName() != null && (!mEbikeInfo.getNickName().isEmpty())) {
            mScooterNameTv.setText(mEbikeInfo.getNickName());
            mScooterNameTv.setTextColor(getResources().getColor(R.color.note));
        } else {
            mScooterNameTv.setText(getResources().getString(R.string.not_setting));
            mScooterNameTv.setTextColor(getResources().getColor(R.color.baseColor));
        }

        mScooterModelTv.setText(mEbikeInfo.getModel());
        mScooterCodeTv.setText(mEbikeInfo.getIdentifier());

        if (mEbikeInfo.getIsOwner() == 1) {
            mQRcodeImg.setVisibility(View.VISIBLE);
            mVCUVersionImg.setVisibility(View.VISIBLE);
        } else {
            mQRcodeImg.setVisibility(View.GONE);
            mVCUVersionImg.setVisibility(View.GONE);
        }

        mScooterDeviceNoTv.setText(mEbikeInfo.getDeviceNo());
        mScooterMotorNoTv.setText(mEbikeInfo.getMotorNo());
        mVCUVersionTv.setText(mEbikeInfo.getVcuNo());

        // A stamp of 0 or less skips formatting and leaves the label as it was; for example,
        // getGmtGps() of 0 keeps whatever text the label already had.
        if (mEbikeInfo.getGmtGps() > 0) {
            mGPSTime.setText(DateUtil.stampToUtc2(mEbikeInfo.getGmtGps()));
        }
        if (mEbikeInfo.getGmtGsm() > 0) {
            mGSMTime.setText(DateUtil.stampToUtc2(mEbikeInfo.getGmtGsm()));
        }
    }

    private void showInputDialog() {
        // The dialog is prefilled with the label's current text, which can be the not-set
        // placeholder when there is no nickname; the confirmed text goes to the presenter's
        // toChangeEbikeName.
        InputDialog mInputDialog = new InputDialog(self, getResources().getString(R.string.scooter_name), mScooterNameTv.getText().toString().trim(), getResources().getString(R.string.app_ok),
                getResources().getString(R.string.cancel),
                new InputDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick(String result) {
                        mScooterDetailPresenterImpl.toChangeEbikeName(result);
                    }
                });
        mInputDialog.setInputLimit();
        mInputDialog.setCancelable(true);
        mInputDialog.setCanceledOnTouchOutside(true);
        mInputDialog.show();
    }

    private void toOTA() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceNo", mEbikeInfo.getDeviceNo());
        Intent intent = new Intent(self, FirmwareUpgradeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toBoundManager() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceNo", mEbikeInfo.getDeviceNo());
        Intent intent = new Intent(self, BoundManagerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toShareScooter() {
        Bundle bundle = new Bundle();
        // The whole EbikeInfo travels as a Serializable extra, while the other screens receive
        // only strings.
        bundle.putSerializable("scooter", mEbikeInfo);
        Intent intent = new Intent(self, QRcodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toChangeVcu() {
        Bundle bundle = new Bundle();
        // Uses the deviceNo from the intent, whereas toOTA and toBoundManager take it from
        // mEbikeInfo.
        bundle.putString("deviceNo", deviceNo);
        bundle.putString("vcuNo", mEbikeInfo.getVcuNo());
        Intent intent = new Intent(self, VCUManageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showUnboundDialog() {
        NormalDialog mNormalDialog = new NormalDialog(self, getResources().getString(R.string.vehicle_unbind_title), getResources().getString(R.string.confirm),
                getResources().getString(R.string.button_cancel),
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        // The deviceNo from the intent, not mEbikeInfo's, is what gets passed to
                        // the presenter for unbinding.
                        mScooterDetailPresenterImpl.unBound(deviceNo);
                    }
                });
        mNormalDialog.setCancelable(true);
        mNormalDialog.setCanceledOnTouchOutside(true);
        mNormalDialog.show();
    }

    @Subscribe
    public void onEvent(FinishEvent mFinishEvent) {
        // Any non-null FinishEvent closes the screen, as long as it arrives while the EventBus
        // registration is active.
        if (mFinishEvent != null) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(ChangeVcuEvent mChangeVcuEvent) {
        if (mChangeVcuEvent != null) {
            // Asks the presenter again for the bike info after a VCU change elsewhere.
            mScooterDetailPresenterImpl.getEbikeInfo();
        }
    }
}
