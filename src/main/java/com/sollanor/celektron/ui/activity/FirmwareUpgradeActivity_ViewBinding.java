/*
 * Binds FirmwareUpgradeActivity's annotated view fields and its click handler to the inflated
 * layout. The constructor looks up six TextViews and six ImageViews by id and assigns them
 * directly into the activity's package-private fields. It then gives each of the eight clickable
 * views a DebouncingOnClickListener that forwards the clicked view to onViewClicked. Those eight
 * views are kept in fields so unbind can detach their listeners. unbind also nulls every bound
 * field and may run only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class FirmwareUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private FirmwareUpgradeActivity target;

  private View imgBackView;

  private View imgIntroduceView;

  private View layoutControllerView;

  private View layoutVcuView;

  private View layoutDashboardView;

  private View layoutTheftMachineView;

  private View layoutBatteryBmsView;

  private View layoutLightingControllerView;

  public FirmwareUpgradeActivity_ViewBinding(FirmwareUpgradeActivity target) {
    // Searches the window's decor view, so the layout must already be set. initView does this by
    // calling setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareUpgradeActivity_ViewBinding(final FirmwareUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException naming the field when the id is
    // missing or the view has another type. A layout lacking any of these ids therefore fails at
    // bind time rather than later.
    target.mControllerTv = Utils.findRequiredViewAsType(source, R.id.tv_controller, "field 'mControllerTv'", TextView.class);
    target.mVcuTv = Utils.findRequiredViewAsType(source, R.id.tv_vcu, "field 'mVcuTv'", TextView.class);
    target.mDashboardTv = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'mDashboardTv'", TextView.class);
    target.mTheftMachineTv = Utils.findRequiredViewAsType(source, R.id.tv_theft_machine, "field 'mTheftMachineTv'", TextView.class);
    target.mBatteryBmsTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_bms, "field 'mBatteryBmsTv'", TextView.class);
    target.mLightingControllerTv = Utils.findRequiredViewAsType(source, R.id.tv_lighting_controller, "field 'mLightingControllerTv'", TextView.class);
    target.controllerIcon = Utils.findRequiredViewAsType(source, R.id.controllerIcon, "field 'controllerIcon'", ImageView.class);
    target.vcuIcon = Utils.findRequiredViewAsType(source, R.id.vcuIcon, "field 'vcuIcon'", ImageView.class);
    target.dashboardIcon = Utils.findRequiredViewAsType(source, R.id.dashboardIcon, "field 'dashboardIcon'", ImageView.class);
    target.theftIcon = Utils.findRequiredViewAsType(source, R.id.theftIcon, "field 'theftIcon'", ImageView.class);
    target.bmsIcon = Utils.findRequiredViewAsType(source, R.id.bmsIcon, "field 'bmsIcon'", ImageView.class);
    target.lightIcon = Utils.findRequiredViewAsType(source, R.id.lightIcon, "field 'lightIcon'", ImageView.class);
    // The description string names the target method, so a missing id produces an error that
    // points at onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one, from any such
    // listener, has been handled. onViewClicked then applies its own fast-click check on top of
    // this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_introduce, "method 'onViewClicked'");
    imgIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_controller, "method 'onViewClicked'");
    layoutControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vcu, "method 'onViewClicked'");
    layoutVcuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dashboard, "method 'onViewClicked'");
    layoutDashboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_theft_machine, "method 'onViewClicked'");
    layoutTheftMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_battery_bms, "method 'onViewClicked'");
    layoutBatteryBmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lighting_controller, "method 'onViewClicked'");
    layoutLightingControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws, so each binding must be paired with exactly
    // one unbind.
    FirmwareUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that still touches these views throws
    // NullPointerException.
    target.mControllerTv = null;
    target.mVcuTv = null;
    target.mDashboardTv = null;
    target.mTheftMachineTv = null;
    target.mBatteryBmsTv = null;
    target.mLightingControllerTv = null;
    target.controllerIcon = null;
    target.vcuIcon = null;
    target.dashboardIcon = null;
    target.theftIcon = null;
    target.bmsIcon = null;
    target.lightIcon = null;

    // Clearing each listener removes the view's reference to the anonymous listener, which holds
    // the activity through its captured target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgIntroduceView.setOnClickListener(null);
    imgIntroduceView = null;
    layoutControllerView.setOnClickListener(null);
    layoutControllerView = null;
    layoutVcuView.setOnClickListener(null);
    layoutVcuView = null;
    layoutDashboardView.setOnClickListener(null);
    layoutDashboardView = null;
    layoutTheftMachineView.setOnClickListener(null);
    layoutTheftMachineView = null;
    layoutBatteryBmsView.setOnClickListener(null);
    layoutBatteryBmsView = null;
    layoutLightingControllerView.setOnClickListener(null);
    layoutLightingControllerView = null;
  }
}
