/*
 * Binds MessageDetailActivity's WebView, image container, image and text view to its fields, and
 * makes the back arrow call onViewClicked. unbind nulls those fields and detaches the arrow's
 * listener, and it throws if the bindings have already been cleared.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  private View imgBackView;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view has another type,
    // so the layout must contain all four views.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mImgRl = Utils.findRequiredViewAsType(source, R.id.imgRl, "field 'mImgRl'", RelativeLayout.class);
    target.mImgUrl = Utils.findRequiredViewAsType(source, R.id.urlImg, "field 'mImgUrl'", ImageView.class);
    target.mDetailsTv = Utils.findRequiredViewAsType(source, R.id.imgTv, "field 'mDetailsTv'", TextView.class);
    // The back arrow has no field in the activity; only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // Calling unbind a second time fails here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mImgRl = null;
    target.mImgUrl = null;
    target.mDetailsTv = null;

    // Removing the listener releases its reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
