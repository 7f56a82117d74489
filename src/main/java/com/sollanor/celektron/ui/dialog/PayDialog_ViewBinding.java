/*
 * Connects a PayDialog to its three buttons. For each id it finds the view in the source, casts it
 * into the dialog's field, and sets a debouncing listener that calls onViewClicked. The button
 * views are also stored so that unbind can later remove those listeners. unbind may be called only
 * once: it clears the dialog fields, removes all three listeners and drops the dialog.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class PayDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PayDialog target;

  /**
   * Held only so that unbind can clear the listener on this exact view.
   */
  private View alipayBtnClickView;
  private View wechatBtnClickView;
  private View cancelBtnClickView;

  public PayDialog_ViewBinding(PayDialog target) {
    // Searches the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method if the layout has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.alipayBtn, "field 'alipayBtn' and method 'onViewClicked'");
    target.alipayBtn = Utils.castView(view, R.id.alipayBtn, "field 'alipayBtn'", Button.class);
    alipayBtnClickView = view;
    // Debouncing ignores a click that arrives while another debounced click is still being
    // handled, which keeps a double tap from firing the callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatBtn, "field 'wechatBtn' and method 'onViewClicked'");
    target.wechatBtn = Utils.castView(view, R.id.wechatBtn, "field 'wechatBtn'", Button.class);
    wechatBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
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
    PayDialog target = this.target;
    // Fails on a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alipayBtn = null;
    target.wechatBtn = null;
    target.cancelBtn = null;

    // Removing the listeners breaks the link from the views back to the dialog, because each
    // listener captures target.
    alipayBtnClickView.setOnClickListener(null);
    alipayBtnClickView = null;
    wechatBtnClickView.setOnClickListener(null);
    wechatBtnClickView = null;
    cancelBtnClickView.setOnClickListener(null);
    cancelBtnClickView = null;
  }
}
