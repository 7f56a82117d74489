/*
 * Binds the phone and name text views of a ChildAccountAdapter.ViewHolder by id from the source
 * view, failing when either is missing or of the wrong type. unbind() clears both fields.
 */
package com.sollanor.celektron.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ChildAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildAccountAdapter.ViewHolder target;

  @UiThread
  public ChildAccountAdapter$ViewHolder_ViewBinding(ChildAccountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mDriverPhoneTv = Utils.findRequiredViewAsType(source,  R.id.tv_driver_phone, "field 'mDriverPhoneTv'", TextView.class);
    target.mDriverNameTv = Utils.findRequiredViewAsType(source,  R.id.tv_driver_name, "field 'mDriverNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildAccountAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriverPhoneTv = null;
    target.mDriverNameTv = null;
  }
}
