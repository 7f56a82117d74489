/*
 * Binds each row view of the route list to its holder's eight fields by resource id and later
 * clears them again. The constructor looks up each id under the given root view, casts it to the
 * declared widget type and stores it in the matching field of the target holder. unbind undoes
 * this by nulling the same fields, and it may run only once per binding.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class RouteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteAdapter.ViewHolder target;

  /**
   * Each lookup fails at once if the row layout lacks that id or the view has another type. The
   * string names the field in that error message, so a layout mismatch shows up when the holder is
   * created, not when the row is drawn.
   */
  public RouteAdapter$ViewHolder_ViewBinding(RouteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mWeek'", TextView.class);
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTv'", TextView.class);
    target.mEndTv = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEndTv'", TextView.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.mileageTv, "field 'mileageTv'", TextView.class);
    target.timeSpendTv = Utils.findRequiredViewAsType(source, R.id.timeSpendTv, "field 'timeSpendTv'", TextView.class);
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speedTv, "field 'speedTv'", TextView.class);
    target.mCatalogLayout = Utils.findRequiredViewAsType(source, R.id.catalog_layout, "field 'mCatalogLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RouteAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws. The reference is cleared before the
    // fields so that a later call fails on this guard instead of nulling fields of a holder this
    // binding no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTv = null;
    target.mWeek = null;
    target.mStartTv = null;
    target.mEndTv = null;
    target.mileageTv = null;
    target.timeSpendTv = null;
    target.speedTv = null;
    target.mCatalogLayout = null;
  }
}
