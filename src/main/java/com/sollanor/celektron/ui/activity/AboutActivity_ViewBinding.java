/*
 * Connects AboutActivity's fields and click handling to its inflated layout. The constructor looks
 * up each view by id, assigns it to its field, and routes taps on the contact and back views to
 * onViewClicked; unbind clears those fields and listeners. The single-argument constructor
 * searches the window's decor view, so it must run after setContentView.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Held so unbind can remove the contact view's listener.
   */
  private View view7f0902ed;

  /**
   * Held so unbind can remove the back view's listener.
   */
  private View view7f090107;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the given field if the id is absent or
    // the view has the wrong type.
    target.mVersionNameTv = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mVersionNameTv'", TextView.class);
    target.mWeiboTv = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'mWeiboTv'", TextView.class);
    target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mWechatTv'", TextView.class);
    target.mWebsiteTv = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'mWebsiteTv'", TextView.class);
    // The contact view is both a field and a click source, so it is fetched once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_contact_way, "field 'mContactWayTv' and method 'onViewClicked'");
    target.mContactWayTv = Utils.castView(view, R.id.tv_contact_way, "field 'mContactWayTv'", TextView.class);
    view7f0902ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAgreementTv = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mAgreementTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionNameTv = null;
    target.mWeiboTv = null;
    target.mWechatTv = null;
    target.mWebsiteTv = null;
    target.mContactWayTv = null;
    target.mAgreementTv = null;

    view7f0902ed.setOnClickListener(null);
    view7f0902ed = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
