/*
 * Connects BoundManagerActivity to its layout. It fills the three view fields and attaches click
 * listeners to img_back, tv_bound_rule and tv_unbound, all of which forward to onViewClicked. Each
 * clicked view is kept in a field so that unbind can detach its listener. The single-argument
 * constructor uses the activity window's decor view as the root to search.
 */
package com.sollanor.celektron.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class BoundManagerActivity_ViewBinding implements Unbinder {
  private BoundManagerActivity target;

  /**
   * Holds the img_back view so unbind can remove its listener.
   */
  private View view2131296519;

  /**
   * Holds the tv_bound_rule view so unbind can remove its listener.
   */
  private View view2131296993;

  /**
   * Holds the tv_unbound view so unbind can remove its listener.
   */
  private View view2131297116;

  public BoundManagerActivity_ViewBinding(BoundManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoundManagerActivity_ViewBinding(final BoundManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails immediately if the id is not in the layout or the view is not
    // of the given type.
    target.mDriverPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_driver_phone, "field 'mDriverPhoneTv'", TextView.class);
    target.mDriverRv = Utils.findRequiredViewAsType(source, R.id.rv_driver, "field 'mDriverRv'", RecyclerView.class);
    target.tvBound = Utils.findRequiredViewAsType(source, R.id.tv_bound, "field 'tvBound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131296519 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing the
    // view to onViewClicked, which then applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bound_rule, "method 'onViewClicked'");
    view2131296993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbound, "method 'onViewClicked'");
    view2131297116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BoundManagerActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriverPhoneTv = null;
    target.mDriverRv = null;
    target.tvBound = null;

    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296993.setOnClickListener(null);
    view2131296993 = null;
    view2131297116.setOnClickListener(null);
    view2131297116 = null;
  }
}
