/*
 * Connects TheftActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that on unbind. The constructor looks up each view by id and casts the views the activity
 * keeps as fields. It then sets listeners that forward the three radio buttons to onClick, and
 * back and save to onViewClicked. The view references held here exist so that unbind can remove
 * those listeners.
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

public class TheftActivity_ViewBinding implements Unbinder {
  private TheftActivity target;

  private View donotDisturbRbView;
  private View standardRbView;
  private View warnRbView;
  private View imgBackView;
  private View tvSaveView;

  public TheftActivity_ViewBinding(TheftActivity target) {
    // Uses the window's decor view, so setContentView must already have run, as
    // TheftActivity.initView does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public TheftActivity_ViewBinding(final TheftActivity target, View source) {
    this.target = target;

    // The findRequired calls throw, naming the field, when the id is missing from the layout, so a
    // renamed id fails at bind time.
    target.mAlarmSensitivityTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm_sensitivity, "field 'mAlarmSensitivityTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rb_donot_disturb, "field 'mDonotDisturbRb' and method 'onClick'");
    target.mDonotDisturbRb = Utils.castView(view, R.id.rb_donot_disturb, "field 'mDonotDisturbRb'", RadioButton.class);
    donotDisturbRbView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, in addition to the activity's own
    // IsFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_standard, "field 'mStandardRb' and method 'onClick'");
    target.mStandardRb = Utils.castView(view, R.id.rb_standard, "field 'mStandardRb'", RadioButton.class);
    standardRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_warn, "field 'mWarnRb' and method 'onClick'");
    target.mWarnRb = Utils.castView(view, R.id.rb_warn, "field 'mWarnRb'", RadioButton.class);
    warnRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mAlarmSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.layout_alarm_sensitivity, "field 'mAlarmSensitivityLayout'", LinearLayout.class);
    // Back and save are bound only for clicks, so no field is set; the reference is kept just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TheftActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null and must not be used.
    target.mAlarmSensitivityTv = null;
    target.mDonotDisturbRb = null;
    target.mStandardRb = null;
    target.mWarnRb = null;
    target.mAlarmSensitivityLayout = null;

    donotDisturbRbView.setOnClickListener(null);
    donotDisturbRbView = null;
    standardRbView.setOnClickListener(null);
    standardRbView = null;
    warnRbView.setOnClickListener(null);
    warnRbView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
