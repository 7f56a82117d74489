/*
 * Connects RouteDetailActivity to its layout. The constructor looks up each annotated TextView by
 * id, stores it in the activity's field, and puts a debouncing click listener on the back image
 * that calls onViewClicked. unbind reverses this by clearing those fields and detaching the
 * listener, and it may be called only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class RouteDetailActivity_ViewBinding implements Unbinder {
  private RouteDetailActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view7f090107;

  public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set when
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public RouteDetailActivity_ViewBinding(final RouteDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTv'", TextView.class);
    target.mEndTv = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEndTv'", TextView.class);
    target.timeSpendTv = Utils.findRequiredViewAsType(source, R.id.timeSpendTv, "field 'timeSpendTv'", TextView.class);
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speedTv, "field 'speedTv'", TextView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mWeek'", TextView.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.mileageTv, "field 'mileageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RouteDetailActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTv = null;
    target.mStartTv = null;
    target.mEndTv = null;
    target.timeSpendTv = null;
    target.speedTv = null;
    target.mWeek = null;
    target.mileageTv = null;

    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
