/*
 * Binds PushDetailActivity's WebView field and sends back-image clicks to onViewClicked, looking
 * both views up under the decor view. unbind clears the field and the listener, and throws if it
 * is called a second time.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class PushDetailActivity_ViewBinding implements Unbinder {
  private PushDetailActivity target;

  /**
   * Kept only so that unbind can detach the listener set on it.
   */
  private View imgBackView;

  public PushDetailActivity_ViewBinding(PushDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PushDetailActivity_ViewBinding(final PushDetailActivity target, View source) {
    this.target = target;

    // Utils throws here if the layout has no view with id webView, or if that view is not a
    // WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PushDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
