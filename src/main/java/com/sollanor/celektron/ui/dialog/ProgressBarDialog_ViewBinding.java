/*
 * Links a ProgressBarDialog to its progress widget by id and clears that field again on unbind.
 * There are no click listeners to manage.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.widget.CircleProgressbar;

public class ProgressBarDialog_ViewBinding implements Unbinder {
  private ProgressBarDialog target;

  public ProgressBarDialog_ViewBinding(ProgressBarDialog target) {
    // Searches the window's decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProgressBarDialog_ViewBinding(ProgressBarDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a CircleProgressbar.
    target.mCircleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'mCircleProgressbar'", CircleProgressbar.class);
  }

  @Override
  public void unbind() {
    ProgressBarDialog target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleProgressbar = null;

  }
}
