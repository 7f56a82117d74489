/*
 * Connects BoundDialog's two @BindView fields to views by id, and clears them again on unbind. The
 * one-argument constructor searches the dialog's decor view. findRequiredViewAsType fails if an id
 * is missing or the view has the wrong type, and the quoted field name appears in that error.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class BoundDialog_ViewBinding implements Unbinder {
  private BoundDialog target;

  public BoundDialog_ViewBinding(BoundDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoundDialog_ViewBinding(BoundDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    BoundDialog target = this.target;
    // Unbind may run only once. A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.image = null;
  }
}
