/*
 * Wires clicks on btn_bound and cancelBtn to ChildAccountDialog.onViewClicked, passing the clicked
 * view so the dialog can switch on its id. No views are assigned to dialog fields, so unbind only
 * removes the two listeners. view7f090049 and view7f090060 hold the views for that purpose.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ChildAccountDialog_ViewBinding implements Unbinder {
  private ChildAccountDialog target;

  private View view7f090049;

  private View view7f090060;

  public ChildAccountDialog_ViewBinding(ChildAccountDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChildAccountDialog_ViewBinding(final ChildAccountDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_bound is absent from source. The text names the target method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.btn_bound, "method 'onViewClicked'");
    view7f090049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onViewClicked'");
    view7f090060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws. After the first call, target is null and both listeners are detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090049.setOnClickListener(null);
    view7f090049 = null;
    view7f090060.setOnClickListener(null);
    view7f090060 = null;
  }
}
