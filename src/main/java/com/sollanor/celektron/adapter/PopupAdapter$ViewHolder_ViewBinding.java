/*
 * Links a PopupAdapter row holder's model text and divider view to its item layout, and clears
 * them on unbind.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class PopupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopupAdapter.ViewHolder target;

  public PopupAdapter$ViewHolder_ViewBinding(PopupAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mModel'", TextView.class);
    // stroke is a plain View, so it is looked up without a type cast, and the lookup throws if the
    // id is absent.
    target.stroke = Utils.findRequiredView(source, R.id.stroke, "field 'stroke'");
  }

  @Override
  public void unbind() {
    PopupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so a repeated unbind throws.
    this.target = null;

    target.mModel = null;
    target.stroke = null;
  }
}
