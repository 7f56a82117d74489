/*
 * Fills the information fragment's web view and empty-state layout from the inflated layout,
 * throwing if either id is missing or has the wrong type. unbind clears the target and then both
 * fields, and throws IllegalStateException if it is called again.
 */
package com.sollanor.celektron.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.jsbridge.BridgeWebView;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BridgeWebView.class);
    target.mEmptyRl = Utils.findRequiredViewAsType(source, R.id.emptyRl, "field 'mEmptyRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InformationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mEmptyRl = null;
  }
}
