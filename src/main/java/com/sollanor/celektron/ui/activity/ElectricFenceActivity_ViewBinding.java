/*
 * Connects ElectricFenceActivity's annotated views and click handlers for ButterKnife and undoes
 * that connection on unbind. The constructor looks up each required view under the source view,
 * casts it into the activity's fields and attaches debounced listeners. The four radius buttons
 * route to onClick, and the back and save views route to onViewClicked. The binding keeps its own
 * references to the clicked views so unbind can detach their listeners after clearing the
 * activity's fields. unbind can run only once per binding.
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

public class ElectricFenceActivity_ViewBinding implements Unbinder {
  private ElectricFenceActivity target;

  private View mHundredView;
  private View mThreeHundredView;
  private View mFiveHundredView;
  private View mThousandView;
  private View mBackView;
  private View mSaveView;

  public ElectricFenceActivity_ViewBinding(ElectricFenceActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after setContentView, as
    // initView does.
    this(target, target.getWindow().getDecorView());
  }

  public ElectricFenceActivity_ViewBinding(final ElectricFenceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type. The quoted text
    // names the field in that error.
    target.mAlarmSensitivityTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm_sensitivity, "field 'mAlarmSensitivityTv'", TextView.class);
    target.mAlarmSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.layout_alarm_sensitivity, "field 'mAlarmSensitivityLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rb_hundred, "field 'mHundred' and method 'onClick'");
    target.mHundred = Utils.castView(view, R.id.rb_hundred, "field 'mHundred'", RadioButton.class);
    mHundredView = view;
    // DebouncingOnClickListener ignores further clicks until the main looper runs its posted
    // re-enable step. This works alongside the activity's own BtnClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_3hundred, "field 'm3Hundred' and method 'onClick'");
    target.m3Hundred = Utils.castView(view, R.id.rb_3hundred, "field 'm3Hundred'", RadioButton.class);
    mThreeHundredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_5hundred, "field 'm5Hundred' and method 'onClick'");
    target.m5Hundred = Utils.castView(view, R.id.rb_5hundred, "field 'm5Hundred'", RadioButton.class);
    mFiveHundredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_thousand, "field 'mThousand' and method 'onClick'");
    target.mThousand = Utils.castView(view, R.id.rb_thousand, "field 'mThousand'", RadioButton.class);
    mThousandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Back and save get only a click handler and no activity field, so they are kept only here.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ElectricFenceActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlarmSensitivityTv = null;
    target.mAlarmSensitivityLayout = null;
    target.mHundred = null;
    target.m3Hundred = null;
    target.m5Hundred = null;
    target.mThousand = null;

    // Clearing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    mHundredView.setOnClickListener(null);
    mHundredView = null;
    mThreeHundredView.setOnClickListener(null);
    mThreeHundredView = null;
    mFiveHundredView.setOnClickListener(null);
    mFiveHundredView = null;
    mThousandView.setOnClickListener(null);
    mThousandView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;
  }
}
