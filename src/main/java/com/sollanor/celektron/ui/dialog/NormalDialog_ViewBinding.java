/*
 * Links a NormalDialog to its three text views by id, and sends clicks on the cancel and OK views
 * to onViewClicked through debouncing listeners. The message view only gets its field filled and
 * has no listener. unbind clears the fields and both listeners, and may be called only once.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class NormalDialog_ViewBinding implements Unbinder {
  private NormalDialog target;

  /**
   * Only views with a click listener are kept, because unbind needs them to remove that listener.
   */
  private View cancelTvClickView;
  private View okTvClickView;

  public NormalDialog_ViewBinding(NormalDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NormalDialog_ViewBinding(final NormalDialog target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step, and throws if the id is missing or the view is not a TextView.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
    cancelTvClickView = view;
    // The debouncing listener ignores a click that arrives while another debounced click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mOkTv' and method 'onViewClicked'");
    target.mOkTv = Utils.castView(view, R.id.tv_ok, "field 'mOkTv'", TextView.class);
    okTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NormalDialog target = this.target;
    // Throws on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mCancelTv = null;
    target.mOkTv = null;

    // Clearing the listeners removes the views' references to the dialog held by the anonymous
    // listeners.
    cancelTvClickView.setOnClickListener(null);
    cancelTvClickView = null;
    okTvClickView.setOnClickListener(null);
    okTvClickView = null;
  }
}
