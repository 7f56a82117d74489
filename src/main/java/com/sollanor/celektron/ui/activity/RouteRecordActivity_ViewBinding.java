/*
 * Connects RouteRecordActivity to its layout. It finds the RecyclerView and SwipeToLoadLayout by
 * id, stores them in the activity, and sends taps on the back image through a debouncing listener
 * to onViewClicked. unbind clears both fields and the listener, and throws if called a second
 * time.
 */
package com.sollanor.celektron.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.celektron.R;

public class RouteRecordActivity_ViewBinding implements Unbinder {
  private RouteRecordActivity target;

  /**
   * Held so unbind can detach the back image's click listener.
   */
  private View view7f090107;

  public RouteRecordActivity_ViewBinding(RouteRecordActivity target) {
    // Looks views up from the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RouteRecordActivity_ViewBinding(final RouteRecordActivity target, View source) {
    this.target = target;

    View view;
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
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
    RouteRecordActivity target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
