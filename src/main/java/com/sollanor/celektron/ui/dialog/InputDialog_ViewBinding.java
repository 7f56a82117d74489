/*
 * Binds InputDialog's titleTv, inputEt, okTv and cancelTv by id, and routes clicks on okTv and
 * cancelTv to onViewClicked. The clicked view is passed through so the dialog can tell the buttons
 * apart by id. view7f0901d6 holds okTv and view7f090061 holds cancelTv, so unbind can detach both
 * listeners after clearing the four fields.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  private View view7f0901d6;

  private View view7f090061;

  public InputDialog_ViewBinding(InputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputDialog_ViewBinding(final InputDialog target, View source) {
    this.target = target;

    View view;
    // titleTv and inputEt are plain fields with no click handler. A missing id or a view of the
    // wrong type throws here, naming the field.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.inputEt, "field 'inputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.okTv, "field 'okTv' and method 'onViewClicked'");
    target.okTv = Utils.castView(view, R.id.okTv, "field 'okTv'", TextView.class);
    view7f0901d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    view7f090061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbind may run only once; a second call throws because target is already null.
    this.target = null;

    target.titleTv = null;
    target.inputEt = null;
    target.okTv = null;
    target.cancelTv = null;

    view7f0901d6.setOnClickListener(null);
    view7f0901d6 = null;
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
  }
}
