/*
 * Connects an AdviceViewHolder's two image fields to the views in its item layout and clears them
 * again on unbind.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class FeedbackPicAdapter$AdviceViewHolder_ViewBinding implements Unbinder {
  private FeedbackPicAdapter.AdviceViewHolder target;

  public FeedbackPicAdapter$AdviceViewHolder_ViewBinding(FeedbackPicAdapter.AdviceViewHolder target,
                                                         View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, naming
    // the field in the message.
    target.picImv = Utils.findRequiredViewAsType(source, R.id.img_feedback_gridview, "field 'picImv'", ImageView.class);
    target.delImv = Utils.findRequiredViewAsType(source, R.id.img_feedback_gridview_del, "field 'delImv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedbackPicAdapter.AdviceViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImv = null;
    target.delImv = null;
  }
}
