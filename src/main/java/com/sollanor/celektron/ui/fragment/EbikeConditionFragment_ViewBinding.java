/*
 * Binds the condition fragment's pull-to-zoom scroll view from the inflated layout by id and cast,
 * failing if it is missing or of another type; unbind nulls that field once and throws on any
 * second call.
 */
package com.sollanor.celektron.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.pulltozoomview.PullToZoomScrollViewEx;

public class EbikeConditionFragment_ViewBinding implements Unbinder {
  private EbikeConditionFragment target;

  public EbikeConditionFragment_ViewBinding(EbikeConditionFragment target, View source) {
    this.target = target;

    target.mPullScrollView = Utils.findRequiredViewAsType(source, R.id.pullScrollview, "field 'mPullScrollView'", PullToZoomScrollViewEx.class);
  }

  @Override
  public void unbind() {
    EbikeConditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullScrollView = null;
  }
}
