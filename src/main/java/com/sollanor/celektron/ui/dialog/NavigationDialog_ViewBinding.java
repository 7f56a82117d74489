/*
 * Connects a NavigationDialog to its three buttons. It looks up each button by id in a source
 * view, stores it in the dialog's package-visible field, and installs a debouncing click listener
 * that forwards to onViewClicked. The clicked views are also kept here so unbind can detach their
 * listeners. unbind may run only once: it drops the dialog reference, nulls the dialog's fields
 * and removes every listener it installed.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class NavigationDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The null check in unbind uses this to detect a second call.
   */
  private NavigationDialog target;

  /**
   * Kept so that unbind can remove the listener from the same view instance it was set on.
   */
  private View miniMapBtnClickView;
  private View baiduMapBtnClickView;
  private View cancelBtnClickView;

  public NavigationDialog_ViewBinding(NavigationDialog target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NavigationDialog_ViewBinding(final NavigationDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the id is missing from the layout. A
    // layout change therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.miniMapBtn, "field 'mMiniMapBtn' and method 'onViewClicked'");
    target.mMiniMapBtn = Utils.castView(view, R.id.miniMapBtn, "field 'mMiniMapBtn'", Button.class);
    miniMapBtnClickView = view;
    // DebouncingOnClickListener ignores a click that arrives while another debounced click is
    // still being handled, so a quick double tap does not call the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baiduMapBtn, "field 'mBaiduMapBtn' and method 'onViewClicked'");
    target.mBaiduMapBtn = Utils.castView(view, R.id.baiduMapBtn, "field 'mBaiduMapBtn'", Button.class);
    baiduMapBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'mCancelBtn'", Button.class);
    cancelBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NavigationDialog target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMiniMapBtn = null;
    target.mBaiduMapBtn = null;
    target.mCancelBtn = null;

    // Removing the listeners breaks the path from the views back to the dialog through the
    // anonymous listeners, which capture target.
    miniMapBtnClickView.setOnClickListener(null);
    miniMapBtnClickView = null;
    baiduMapBtnClickView.setOnClickListener(null);
    baiduMapBtnClickView = null;
    cancelBtnClickView.setOnClickListener(null);
    cancelBtnClickView = null;
  }
}
