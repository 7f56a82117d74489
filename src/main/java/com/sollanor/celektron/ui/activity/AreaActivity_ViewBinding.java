/*
 * Connects AreaActivity's list and refresh-layout fields to the layout and routes back-button
 * clicks to onViewClicked. It passes the clicked view so that method's id switch can match. The
 * single-argument constructor searches the window's decor view. unbind clears both fields and the
 * listener, and throws IllegalStateException if called twice.
 */
package com.sollanor.celektron.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.celektron.R;

public class AreaActivity_ViewBinding implements Unbinder {
  private AreaActivity target;

  /**
   * The back button is kept only so that unbind can remove its listener.
   */
  private View view7f090107;

  public AreaActivity_ViewBinding(AreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AreaActivity_ViewBinding(final AreaActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerview'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.swipeToLoadLayout = null;

    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
