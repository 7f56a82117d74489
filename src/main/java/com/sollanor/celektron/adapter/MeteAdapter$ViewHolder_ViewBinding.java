/*
 * Connects a MeteAdapter row holder's key text view and value image view from its item layout, and
 * nulls them on unbind.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class MeteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeteAdapter.ViewHolder target;

  public MeteAdapter$ViewHolder_ViewBinding(MeteAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if tv_key is missing or is not a TextView.
    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'mKeyTv'", TextView.class);
    target.mValueImg = Utils.findRequiredViewAsType(source, R.id.img_value, "field 'mValueImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeteAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyTv = null;
    target.mValueImg = null;
  }
}
