/*
 * Binds IdNumberDialog's mInputEt, mOkTv and mCancelTv by id, and forwards clicks on okTv and
 * cancelTv to onViewClicked. The clickable views are also held in view7f0901d6 (okTv) and
 * view7f090061 (cancelTv). unbind uses these to remove the listeners after it has nulled the
 * dialog's fields.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class IdNumberDialog_ViewBinding implements Unbinder {
  private IdNumberDialog target;

  private View view7f0901d6;

  private View view7f090061;

  public IdNumberDialog_ViewBinding(IdNumberDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdNumberDialog_ViewBinding(final IdNumberDialog target, View source) {
    this.target = target;

    View view;
    // inputEt has no click handler. findRequiredViewAsType both finds it and checks that it is an
    // EditText.
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.inputEt, "field 'mInputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.okTv, "field 'mOkTv' and method 'onViewClicked'");
    target.mOkTv = Utils.castView(view, R.id.okTv, "field 'mOkTv'", TextView.class);
    view7f0901d6 = view;
    // Clicks are debounced, so a quick double tap on okTv does not run validation and the callback
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancelTv, "field 'mCancelTv'", TextView.class);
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
    IdNumberDialog target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEt = null;
    target.mOkTv = null;
    target.mCancelTv = null;

    view7f0901d6.setOnClickListener(null);
    view7f0901d6 = null;
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
  }
}
