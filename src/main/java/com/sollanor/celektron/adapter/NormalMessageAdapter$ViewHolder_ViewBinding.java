/*
 * Connects a NormalMessageAdapter row holder's creation-time, content and title text views to its
 * layout, and nulls them on unbind.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class NormalMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NormalMessageAdapter.ViewHolder target;

  public NormalMessageAdapter$ViewHolder_ViewBinding(NormalMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if tv_create_time is not present or is not a TextView.
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NormalMessageAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateTime = null;
    target.tvContent = null;
    target.tvTitle = null;
  }
}
