/*
 * Assigns FireDialog's three text views by id and sends clicks on the cancel and ok views to
 * onViewClicked. Each clickable view is fetched with findRequiredView and cast with castView for
 * its field. The views are kept in view7f0902e4 (tv_cancel) and view7f090321 (tv_ok) so unbind can
 * detach their listeners.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class FireDialog_ViewBinding implements Unbinder {
  private FireDialog target;

  private View view7f0902e4;

  private View view7f090321;

  public FireDialog_ViewBinding(FireDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FireDialog_ViewBinding(final FireDialog target, View source) {
    this.target = target;

    View view;
    // tv_content is bound as a field only, with no click handling.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onViewClicked'");
    // castView throws if tv_cancel is not a TextView, and the text names the field in that error.
    target.mCancelTv = Utils.castView(view, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mOkTv' and method 'onViewClicked'");
    target.mOkTv = Utils.castView(view, R.id.tv_ok, "field 'mOkTv'", TextView.class);
    view7f090321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FireDialog target = this.target;
    // Unbind runs once: it nulls the three fields first, then removes both listeners. A second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mCancelTv = null;
    target.mOkTv = null;

    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f090321.setOnClickListener(null);
    view7f090321 = null;
  }
}
