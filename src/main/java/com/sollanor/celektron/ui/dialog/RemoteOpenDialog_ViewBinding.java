/*
 * Connects the dialog's okTv and cancelTv views to its onViewClicked method through debouncing
 * click listeners. Both views are kept so that unbind can detach the listeners and drop every
 * reference. Bind with a constructor, then call unbind at most once.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class RemoteOpenDialog_ViewBinding implements Unbinder {
  private RemoteOpenDialog target;

  private View okTvClickView;
  private View cancelTvClickView;

  public RemoteOpenDialog_ViewBinding(RemoteOpenDialog target) {
    // Searches from the dialog window's decor view; findRequiredView throws when either id is
    // missing there.
    this(target, target.getWindow().getDecorView());
  }

  public RemoteOpenDialog_ViewBinding(final RemoteOpenDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.okTv, "method 'onViewClicked'");
    okTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onViewClicked'");
    cancelTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemoteOpenDialog target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okTvClickView.setOnClickListener(null);
    okTvClickView = null;
    cancelTvClickView.setOnClickListener(null);
    cancelTvClickView = null;
  }
}
