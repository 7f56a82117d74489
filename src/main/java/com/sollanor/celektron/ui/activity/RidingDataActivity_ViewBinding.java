/*
 * Binds RidingDataActivity to its layout. The constructor looks up each annotated view by id,
 * stores it in the matching activity field, and wires five clickable views to onViewClicked
 * through ButterKnife's debouncing listener. unbind undoes this: it nulls the fields, removes the
 * listeners and drops the activity reference. A second unbind call throws.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.sollanor.celektron.R;

public class RidingDataActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private RidingDataActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View imgBackView;

  private View tvRouteView;

  private View rbDayView;

  private View rbWeekView;

  private View rbMonthView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public RidingDataActivity_ViewBinding(RidingDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RidingDataActivity_ViewBinding(final RidingDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
    target.mRidingRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_riding_range, "field 'mRidingRangeTv'", TextView.class);
    target.mRidingTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_riding_time, "field 'mRidingTimeTv'", TextView.class);
    target.mAverageSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_average_speed, "field 'mAverageSpeedTv'", TextView.class);
    target.mHighestSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_highest_speed, "field 'mHighestSpeedTv'", TextView.class);
    target.mTotalRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_total_range, "field 'mTotalRangeTv'", TextView.class);
    target.mNumberDaysTv = Utils.findRequiredViewAsType(source, R.id.tv_number_days, "field 'mNumberDaysTv'", TextView.class);
    target.mTotalRange = Utils.findRequiredViewAsType(source, R.id.total_range, "field 'mTotalRange'", TextView.class);
    target.mRidingRange = Utils.findRequiredViewAsType(source, R.id.riding_range, "field 'mRidingRange'", TextView.class);
    target.mAverageSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed, "field 'mAverageSpeed'", TextView.class);
    target.mHighestSpeed = Utils.findRequiredViewAsType(source, R.id.highest_speed, "field 'mHighestSpeed'", TextView.class);
    // All five click targets forward to one method, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // Wraps the click in ButterKnife's debouncing listener and passes the clicked view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_route, "method 'onViewClicked'");
    tvRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_day, "method 'onViewClicked'");
    rbDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_week, "method 'onViewClicked'");
    rbWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_month, "method 'onViewClicked'");
    rbMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RidingDataActivity target = this.target;
    // Guards against a second call, since the first call has already cleared every reference
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.mRidingRangeTv = null;
    target.mRidingTimeTv = null;
    target.mAverageSpeedTv = null;
    target.mHighestSpeedTv = null;
    target.mTotalRangeTv = null;
    target.mNumberDaysTv = null;
    target.mTotalRange = null;
    target.mRidingRange = null;
    target.mAverageSpeed = null;
    target.mHighestSpeed = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvRouteView.setOnClickListener(null);
    tvRouteView = null;
    rbDayView.setOnClickListener(null);
    rbDayView = null;
    rbWeekView.setOnClickListener(null);
    rbWeekView = null;
    rbMonthView.setOnClickListener(null);
    rbMonthView = null;
  }
}
