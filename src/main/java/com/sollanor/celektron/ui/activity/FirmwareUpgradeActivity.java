/*
 * Shows the firmware versions of six vehicle components for one device and lets the user open an
 * upgrade page for any component that has a version. The device number comes from the launching
 * intent's extras. Each onResume asks the OTA presenter to check firmware for it, and the OTAView
 * callback getFirmwareVersion stores the result and calls showVersion. showVersion sets each row's
 * text and toggles its icon. onViewClicked later uses that icon's visibility, together with the
 * stored FirmwareVersion, to decide whether a row click opens FirmwareVersionActivity.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.sollanor.celektron.ui.view.OTAView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.widget.ToastView;

public class FirmwareUpgradeActivity extends BaseActivity implements
    OTAView {

  @BindView(R.id.tv_controller)
  TextView mControllerTv;
  @BindView(R.id.tv_vcu)
  TextView mVcuTv;
  @BindView(R.id.tv_dashboard)
  TextView mDashboardTv;
  @BindView(R.id.tv_theft_machine)
  TextView mTheftMachineTv;
  @BindView(R.id.tv_battery_bms)
  TextView mBatteryBmsTv;
  @BindView(R.id.tv_lighting_controller)
  TextView mLightingControllerTv;

  @BindView(R.id.controllerIcon)
  ImageView controllerIcon;
  @BindView(R.id.vcuIcon)
  ImageView vcuIcon;
  @BindView(R.id.dashboardIcon)
  ImageView dashboardIcon;
  @BindView(R.id.theftIcon)
  ImageView theftIcon;
  @BindView(R.id.bmsIcon)
  ImageView bmsIcon;
  @BindView(R.id.lightIcon)
  ImageView lightIcon;

  /**
   * Created in loadData and also returned by bindPresenter; it stays null until loadData has run.
   */
  private OTAPresenter mOTAPresenterImpl;
  /**
   * Component codes 0 to 5. toUpgradeFirmware passes them as the titleId extra to identify which
   * row was clicked.
   */
  private static final int UPGRADE_CONTROLLER = 0; // 电机控制器
  private static final int UPGRADE_VCU = 1; // 整车控制器
  private static final int UPGRADE_DASHBOARD = 2; // 仪表
  private static final int UPGRADE_THEFT = 3; // 防盗器
  private static final int UPGRADE_BMS = 4; // 电池管理系统
  private static final int UPGRADE_LIGHT = 5; // 照明控制器

  /**
   * Read from the launching extras under the key deviceNo. It stays null when the intent has no
   * extras, and is then passed on as null to both the presenter and the upgrade page.
   */
  private String deviceNo;
  /**
   * Starts as a fresh instance so onViewClicked has an object to query before any result arrives.
   * getFirmwareVersion replaces it, possibly with null.
   */
  private FirmwareVersion mFirmwareVersion = new FirmwareVersion();

  @Override
  protected void initVariable() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      deviceNo = bundle.getString("deviceNo");
    }
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_firmware_upgrade);
    ButterKnife.bind(this);
  }

  @Override
  protected void loadData() {
    mOTAPresenterImpl = new OTAPresenterImpl(this);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so coming back from an upgrade page asks for the versions again. The
    // null check skips the call if loadData has not yet created the presenter.
    if(mOTAPresenterImpl!=null)
    mOTAPresenterImpl.toCheckFirmware(deviceNo);
  }

  @Override
  protected BasePresenter bindPresenter() {
    return mOTAPresenterImpl;
  }

  @Override
  protected void dismissData() {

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
  public void getFirmwareVersion(FirmwareVersion mFirmwareVersion) {
    this.mFirmwareVersion = mFirmwareVersion;
    // showVersion dereferences the field, so it runs only for a non-null result. A null result
    // still replaces the stored object, and the rows keep showing the previous values.
    if(mFirmwareVersion != null)
    showVersion();
  }

  @Override
  public void otaSuccess() {

  }

  @Override
  public void otaFailed(String code, String msg) {

  }

  @Override
  public void reupdateFailed(String msg) {

  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  /**
   * Each of the six components is handled the same way. A component that exists and has a version
   * that is not blank after trimming gets its text set and its icon made VISIBLE. Otherwise only
   * the icon is set to GONE, and the row keeps whatever text it already showed. For example, a
   * version of "1.2" shows "1.2" with the icon, while "  " hides the icon. The icon state set here
   * is what onViewClicked checks before opening an upgrade page.
   */
  private void showVersion() {
    if (mFirmwareVersion.getMotorController() != null && mFirmwareVersion.getMotorController().getVersion() != null
            && !mFirmwareVersion.getMotorController().getVersion().trim().isEmpty()) {
      if (!TextUtils.isEmpty(mFirmwareVersion.getMotorController().getVersion())){
        controllerIcon.setVisibility(View.VISIBLE);
      } else {
        controllerIcon.setVisibility(View.GONE);
      }
      mControllerTv.setText(mFirmwareVersion.getMotorController().getVersion());
    } else {
      controllerIcon.setVisibility(View.GONE);
    }

    if (mFirmwareVersion.getVcu() != null && mFirmwareVersion.getVcu().getVersion() != null
            && !mFirmwareVersion.getVcu().getVersion().trim().isEmpty()) {
      if (!TextUtils.isEmpty(mFirmwareVersion.getVcu().getVersion())){
        vcuIcon.setVisibility(View.VISIBLE);
      } else {
        vcuIcon.setVisibility(View.GONE);
      }
      mVcuTv.setText(mFirmwareVersion.getVcu().getVersion());
    } else {
      vcuIcon.setVisibility(View.GONE);
    }

    if (mFirmwareVersion.getMeter() != null && mFirmwareVersion.getMeter().getVersion() != null
            && !mFirmwareVersion.getMeter().getVersion().trim().isEmpty()) {
      mDashboardTv.setText(mFirmwareVersion.getMeter().getVersion());
      if (!TextUtils.isEmpty(mFirmwareVersion.getMeter().getVersion())) {
        dashboardIcon.setVisibility(View.VISIBLE);
      } else {
        dashboardIcon.setVisibility(View.GONE);
      }
    } else {
      dashboardIcon.setVisibility(View.GONE);
    }

    if (mFirmwareVersion.getAlarm() != null && mFirmwareVersion.getAlarm().getVersion() != null
            && !mFirmwareVersion.getAlarm().getVersion().trim().isEmpty()) {
      mTheftMachineTv.setText(mFirmwareVersion.getAlarm().getVersion());
      if (!TextUtils.isEmpty(mFirmwareVersion.getAlarm().getVersion())) {
        theftIcon.setVisibility(View.VISIBLE);
      } else {
        theftIcon.setVisibility(View.GONE);
      }
    } else {
      theftIcon.setVisibility(View.GONE);
    }

    if (mFirmwareVersion.getBms() != null && mFirmwareVersion.getBms().getVersion() != null
            && !mFirmwareVersion.getBms().getVersion().trim().isEmpty()) {
      mBatteryBmsTv.setText(mFirmwareVersion.getBms().getVersion());
      if (!TextUtils.isEmpty(mFirmwareVersion.getBms().getVersion())) {
        bmsIcon.setVisibility(View.VISIBLE);
      } else {
        bmsIcon.setVisibility(View.GONE);
      }
    } else {
      bmsIcon.setVisibility(View.GONE);
    }

    if (mFirmwareVersion.getLight() != null && mFirmwareVersion.getLight().getVersion() != null
            && !mFirmwareVersion.getLight().getVersion().trim().isEmpty()) {
      mLightingControllerTv.setText(mFirmwareVersion.getLight().getVersion());
      if (!TextUtils.isEmpty(mFirmwareVersion.getLight().getVersion())) {
        lightIcon.setVisibility(View.VISIBLE);
      } else {
        lightIcon.setVisibility(View.GONE);
      }
    } else {
      lightIcon.setVisibility(View.GONE);
    }
  }


  @OnClick({R.id.img_back, R.id.img_introduce, R.id.layout_controller, R.id.layout_vcu,
      R.id.layout_dashboard, R.id.layout_theft_machine, R.id.layout_battery_bms,
      R.id.layout_lighting_controller})
  public void onViewClicked(View view) {
    // Drops the click before any navigation when BtnClickUtil.IsFastClick returns true.
    if (BtnClickUtil.IsFastClick()) {
      return;
    }
    // Only the eight ids listed in the annotation reach this switch, and each case ends in break.
    switch (view.getId()) {
      case R.id.img_back:
        finish();
        break;
      case R.id.img_introduce:
        toWebView();
        break;
      case R.id.layout_controller: // 电机控制器
        // A component row opens the upgrade page only when its component object exists and
        // showVersion left its icon VISIBLE, meaning it has a non-blank version. Otherwise the
        // click does nothing, so rows without a version are inert.
        if (mFirmwareVersion.getMotorController() != null && controllerIcon.getVisibility() == View.VISIBLE) {
          toUpgradeFirmware(UPGRADE_CONTROLLER, getResources().getString(R.string.controller));
        }
        break;
      case R.id.layout_vcu: // 整车控制器
        if (mFirmwareVersion.getVcu() != null && vcuIcon.getVisibility() == View.VISIBLE) {
          toUpgradeFirmware(UPGRADE_VCU, getResources().getString(R.string.vcu));
        }
        break;
      case R.id.layout_dashboard: // Dashboard
        if (mFirmwareVersion.getMeter() != null && dashboardIcon.getVisibility() == View.VISIBLE) {
          toUpgradeFirmware(UPGRADE_DASHBOARD, getResources().getString(R.string.dashboard));
        }
        break;
      case R.id.layout_theft_machine: // 防盗器
        if (mFirmwareVersion.getAlarm() != null && theftIcon.getVisibility() == View.VISIBLE) {
          toUpgradeFirmware(UPGRADE_THEFT, getResources().getString(R.string.theft_machine));
        }
        break;
      case R.id.layout_battery_bms: // bms
        if (mFirmwareVersion.getBms() != null && bmsIcon.getVisibility() == View.VISIBLE) {
          toUpgradeFirmware(UPGRADE_BMS, getResources().getString(R.string.battery_bms));
        }
        break;
      case R.id.layout_lighting_controller: // 照明
        if (mFirmwareVersion.getLight() != null && lightIcon.getVisibility() == View.VISIBLE) {
          toUpgradeFirmware(UPGRADE_LIGHT, getResources().getString(R.string.lighting_controller));
        }
        break;
    }
  }

  /**
   * 打开内嵌浏览器 显示&ldquo;升级说明&rdquo;
   */
  public void toWebView() {
    Bundle bundle = new Bundle();// bundle 存储数据
    // Sends only a title text and a titleId. Unlike toUpgradeFirmware, it passes no device number
    // or firmware data.
    bundle.putString("titleName", getResources().getString(R.string.upgrade_hint));
    bundle.putInt("titleId", 5); // 使用在固件升级模块中
    Intent intent = new Intent();
    intent.putExtras(bundle);
    intent.setClass(self, WebViewActivity.class);
    startActivity(intent);
  }

  /**
   * 点击条目 > 进入版本选择页面(各配件)
   * 
   * @param name 部件名称
   */
  public void toUpgradeFirmware(int id, String name) {
    Bundle bundle = new Bundle();// bundle 存储数据
    bundle.putString("titleName", name);
    // id is one of the UPGRADE_* codes chosen in onViewClicked, paired with that component's
    // display name.
    bundle.putInt("titleId", id);
    bundle.putString("deviceNo", deviceNo);
    // The whole FirmwareVersion object is passed as a Serializable extra, so its class must
    // implement Serializable. All six components travel together, not just the clicked one.
    bundle.putSerializable("firmware", mFirmwareVersion);
    Intent intent = new Intent();
    intent.putExtras(bundle);
    intent.setClass(self, FirmwareVersionActivity.class);
    startActivity(intent);
  }

}
