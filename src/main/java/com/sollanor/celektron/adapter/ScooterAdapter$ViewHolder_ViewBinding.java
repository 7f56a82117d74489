/*
 * Binds the four views of a vehicle row to its holder's fields: model, device number, owner badge
 * and picture. The constructor looks each up by id, checks its type and stores it. unbind nulls
 * them, and it may run only once.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ScooterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScooterAdapter.ViewHolder target;

  /**
   * A missing id or a wrong widget type fails here, when the holder is built, with the field named
   * in the message.
   */
  public ScooterAdapter$ViewHolder_ViewBinding(ScooterAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mModel'", TextView.class);
    target.mDeviceNo = Utils.findRequiredViewAsType(source, R.id.tv_device_no, "field 'mDeviceNo'", TextView.class);
    target.mOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mOwner'", TextView.class);
    target.mCarImg = Utils.findRequiredViewAsType(source, R.id.carImg, "field 'mCarImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScooterAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws instead of acting on
    // a holder a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModel = null;
    target.mDeviceNo = null;
    target.mOwner = null;
    target.mCarImg = null;
  }
}
