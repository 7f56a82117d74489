/*
 * Finds btn_ok in the given source view, stores it in both the dialog's btnOk field and btnOkView,
 * and routes its clicks to onViewClicked. Keeping btnOkView lets unbind remove the click listener
 * after the dialog's own field has been cleared.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class BoundRuleDialog_ViewBinding implements Unbinder {
  private BoundRuleDialog target;

  private View btnOkView;

  public BoundRuleDialog_ViewBinding(BoundRuleDialog target) {
    // The one-argument form searches the whole decor view instead of a specific inflated view.
    this(target, target.getWindow().getDecorView());
  }

  public BoundRuleDialog_ViewBinding(final BoundRuleDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BoundRuleDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
