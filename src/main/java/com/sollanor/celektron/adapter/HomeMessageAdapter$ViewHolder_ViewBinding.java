/*
 * Fills a HomeMessageAdapter row holder's content, time and nickname text views from its item
 * layout, and nulls them when unbound.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class HomeMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeMessageAdapter.ViewHolder target;

  public HomeMessageAdapter$ViewHolder_ViewBinding(HomeMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeMessageAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTime = null;
    target.tvNickname = null;
  }
}
