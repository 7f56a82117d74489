/*
 * Binds the views of BatteryActivity's layout to the activity's fields and routes clicks on two of
 * them to its onViewClicked method, then undoes all of it in unbind. The constructor looks up each
 * view by resource id under a root view and casts it to the field's type. It also keeps the two
 * clickable views in its own fields so that unbind can detach their listeners. unbind may run only
 * once per instance: it nulls target first, so a second call throws IllegalStateException instead
 * of touching the activity again.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.sollanor.celektron.R;

public class BatteryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; it is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private BatteryActivity target;

  /**
   * Back image view, kept only so unbind can remove the click listener set on it.
   */
  private View view7f090107;

  /**
   * Tips text view, kept for the same reason as the back view.
   */
  private View view7f090356;

  public BatteryActivity_ViewBinding(BatteryActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view
    // hierarchy; the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BatteryActivity_ViewBinding(final BatteryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent under source
    // or the view has another type, so a layout lacking any of these ids breaks the whole binding.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.mRemainderRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_remainder_range, "field 'mRemainderRangeTv'", TextView.class);
    target.mBatteryLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'mBatteryLevelTv'", TextView.class);
    target.mBatteryTemperatureTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_temperature, "field 'mBatteryTemperatureTv'", TextView.class);
    target.mMainBatteryLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_main_battery_level, "field 'mMainBatteryLevelTv'", TextView.class);
    target.mCircleTimesTv = Utils.findRequiredViewAsType(source, R.id.tv_circle_times, "field 'mCircleTimesTv'", TextView.class);
    target.mVcuBatteryLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_vcu_battery_level, "field 'mVcuBatteryLevelTv'", TextView.class);
    target.mChargeLayout = Utils.findRequiredViewAsType(source, R.id.layout_charge, "field 'mChargeLayout'", LinearLayout.class);
    target.mChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mChargeTv'", TextView.class);
    target.mOneTv = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mOneTv'", TextView.class);
    target.mTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTwoTv'", TextView.class);
    target.mThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mThreeTv'", TextView.class);
    target.mFourTv = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mFourTv'", TextView.class);
    target.mFiveTv = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'mFiveTv'", TextView.class);
    target.mSixTv = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'mSixTv'", TextView.class);
    target.mSevenTv = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'mSevenTv'", TextView.class);
    target.mRemainderRangeUnit = Utils.findRequiredViewAsType(source, R.id.tv_remainder_range_unit, "field 'mRemainderRangeUnit'", TextView.class);
    target.mBatteryLevelUnit = Utils.findRequiredViewAsType(source, R.id.tv_battery_level_unit, "field 'mBatteryLevelUnit'", TextView.class);
    target.mBatteryTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_battery_temperature_unit, "field 'mBatteryTemperatureUnit'", TextView.class);
    target.mMainBatteryLevelUnit = Utils.findRequiredViewAsType(source, R.id.tv_main_battery_level_unit, "field 'mMainBatteryLevelUnit'", TextView.class);
    target.mCircleTimesUnit = Utils.findRequiredViewAsType(source, R.id.tv_circle_times_unit, "field 'mCircleTimesUnit'", TextView.class);
    target.mVCUBatteryLevelUnit = Utils.findRequiredViewAsType(source, R.id.tv_vcu_battery_level_unit, "field 'mVCUBatteryLevelUnit'", TextView.class);
    target.mBatteryImg = Utils.findRequiredViewAsType(source, R.id.img_battery, "field 'mBatteryImg'", ImageView.class);
    target.mBatteryImg2 = Utils.findRequiredViewAsType(source, R.id.img_battery2, "field 'mBatteryImg2'", ImageView.class);
    target.levelTv = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelTv'", TextView.class);
    // Only the listener needs this view, so it is found without a cast; the quoted text names the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f090107 = view;
    // DebouncingOnClickListener ignores repeat clicks that follow in quick succession, so a double
    // tap on back does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both views share one handler, so onViewClicked must tell them apart by the view it receives,
    // for example by its id.
    view = Utils.findRequiredView(source, R.id.tv_tips, "method 'onViewClicked'");
    view7f090356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BatteryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views and the chart be released while the activity object still
    // exists, and any later use of them fails fast with a NullPointerException.
    target.chart = null;
    target.mRemainderRangeTv = null;
    target.mBatteryLevelTv = null;
    target.mBatteryTemperatureTv = null;
    target.mMainBatteryLevelTv = null;
    target.mCircleTimesTv = null;
    target.mVcuBatteryLevelTv = null;
    target.mChargeLayout = null;
    target.mChargeTv = null;
    target.mOneTv = null;
    target.mTwoTv = null;
    target.mThreeTv = null;
    target.mFourTv = null;
    target.mFiveTv = null;
    target.mSixTv = null;
    target.mSevenTv = null;
    target.mRemainderRangeUnit = null;
    target.mBatteryLevelUnit = null;
    target.mBatteryTemperatureUnit = null;
    target.mMainBatteryLevelUnit = null;
    target.mCircleTimesUnit = null;
    target.mVCUBatteryLevelUnit = null;
    target.mBatteryImg = null;
    target.mBatteryImg2 = null;
    target.levelTv = null;

    // Listeners are removed before the references are dropped, because the anonymous listeners
    // hold the target activity.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090356.setOnClickListener(null);
    view7f090356 = null;
  }
}
