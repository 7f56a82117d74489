/*
 * Connects FirmwareVersionActivity's annotated fields and click handler to views in its layout,
 * and detaches them again. The constructor looks up each view under a root view, throwing when a
 * required id is missing or has the wrong type. Both the back and update clicks are routed to
 * onViewClicked through debouncing listeners. unbind clears every field and listener and can run
 * only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class FirmwareVersionActivity_ViewBinding implements Unbinder {
  private FirmwareVersionActivity target;

  /**
   * Holds the back view so unbind can remove its listener.
   */
  private View view2131296519;

  /**
   * Holds the update button so unbind can remove its listener.
   */
  private View view2131297148;

  public FirmwareVersionActivity_ViewBinding(FirmwareVersionActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareVersionActivity_ViewBinding(final FirmwareVersionActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mCurrentVersionTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.stateTv, "field 'mStateTv'", TextView.class);
    target.mUpgradeTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mUpgradeTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'mContentTv'", TextView.class);
    target.mNeedLy = Utils.findRequiredViewAsType(source, R.id.needLy, "field 'mNeedLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131296519 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then passes the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateBtn, "method 'onViewClicked'");
    view2131297148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareVersionActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCurrentVersionTv = null;
    target.mStateTv = null;
    target.mUpgradeTitleTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mNeedLy = null;

    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131297148.setOnClickListener(null);
    view2131297148 = null;
  }
}
