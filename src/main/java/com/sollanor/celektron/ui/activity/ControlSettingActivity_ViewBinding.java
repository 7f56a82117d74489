/*
 * Wires ControlSettingActivity to its inflated layout. It finds each required view by id under
 * source, casts it to the field's type and stores it in the activity. It also gives the clickable
 * views listeners that forward seven radio taps to onClick and the back and save taps to
 * onViewClicked. The clickable views are kept here so unbind can detach their listeners and null
 * the activity's fields, which it allows only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ControlSettingActivity_ViewBinding implements Unbinder {
  private ControlSettingActivity target;

  private View donotDisturbRbView;
  private View standardRbView;
  private View warnRbView;
  private View accelerationSoftView;
  private View accelerationHardView;
  private View shiftHandView;
  private View shiftAutoView;
  private View imgBackView;
  private View tvSaveView;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView has
   * inflated the layout, as initView does.
   */
  public ControlSettingActivity_ViewBinding(ControlSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ControlSettingActivity_ViewBinding(final ControlSettingActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing from the layout, or is of another type, fails at once with an
    // exception naming the field in this description.
    target.mAlarmSensitivityTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm_sensitivity, "field 'mAlarmSensitivityTv'", TextView.class);
    target.mAlarmSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.layout_alarm_sensitivity, "field 'mAlarmSensitivityLayout'", LinearLayout.class);
    // The description names both the field and the click method, so a lookup error points at each
    // use of the id.
    view = Utils.findRequiredView(source, R.id.rb_donot_disturb, "field 'mDonotDisturbRb' and method 'onClick'");
    target.mDonotDisturbRb = Utils.castView(view, R.id.rb_donot_disturb, "field 'mDonotDisturbRb'", RadioButton.class);
    donotDisturbRbView = view;
    // The listener forwards each accepted click through doClick to the activity's onClick with the
    // clicked view, which the switch there identifies by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_standard, "field 'mStandardRb' and method 'onClick'");
    target.mStandardRb = Utils.castView(view, R.id.rb_standard, "field 'mStandardRb'", RadioButton.class);
    standardRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_warn, "field 'mWarnRb' and method 'onClick'");
    target.mWarnRb = Utils.castView(view, R.id.rb_warn, "field 'mWarnRb'", RadioButton.class);
    warnRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_acceleration_soft, "field 'mAccelerationSoft' and method 'onClick'");
    target.mAccelerationSoft = Utils.castView(view, R.id.rb_acceleration_soft, "field 'mAccelerationSoft'", RadioButton.class);
    accelerationSoftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_acceleration_hard, "field 'mAccelerationHard' and method 'onClick'");
    target.mAccelerationHard = Utils.castView(view, R.id.rb_acceleration_hard, "field 'mAccelerationHard'", RadioButton.class);
    accelerationHardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This label gets no listener, so it needs no stored view for unbind.
    target.acceleration = Utils.findRequiredViewAsType(source, R.id.acceleration, "field 'acceleration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_shift_setting_hand, "field 'mShiftHand' and method 'onClick'");
    target.mShiftHand = Utils.castView(view, R.id.rb_shift_setting_hand, "field 'mShiftHand'", RadioButton.class);
    shiftHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_shift_setting_auto, "field 'mShiftAuto' and method 'onClick'");
    target.mShiftAuto = Utils.castView(view, R.id.rb_shift_setting_auto, "field 'mShiftAuto'", RadioButton.class);
    shiftAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shiftSettings = Utils.findRequiredViewAsType(source, R.id.shiftSettings, "field 'shiftSettings'", TextView.class);
    // The back and save views have no activity field and are kept only so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. The first call nulls every bound activity
   * field.
   */
  @Override
  public void unbind() {
    ControlSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlarmSensitivityTv = null;
    target.mAlarmSensitivityLayout = null;
    target.mDonotDisturbRb = null;
    target.mStandardRb = null;
    target.mWarnRb = null;
    target.mAccelerationSoft = null;
    target.mAccelerationHard = null;
    target.acceleration = null;
    target.mShiftHand = null;
    target.mShiftAuto = null;
    target.shiftSettings = null;

    // Removing each listener drops its link to target, because every listener holds the activity
    // to forward clicks.
    donotDisturbRbView.setOnClickListener(null);
    donotDisturbRbView = null;
    standardRbView.setOnClickListener(null);
    standardRbView = null;
    warnRbView.setOnClickListener(null);
    warnRbView = null;
    accelerationSoftView.setOnClickListener(null);
    accelerationSoftView = null;
    accelerationHardView.setOnClickListener(null);
    accelerationHardView = null;
    shiftHandView.setOnClickListener(null);
    shiftHandView = null;
    shiftAutoView.setOnClickListener(null);
    shiftAutoView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
