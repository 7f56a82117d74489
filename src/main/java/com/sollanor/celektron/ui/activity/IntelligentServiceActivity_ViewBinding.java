/*
 * Connects IntelligentServiceActivity's annotated fields to views found under a root view, and
 * sends clicks on the recharge button, the back image and the agreement text to its single
 * onViewClicked method. The constructor does every lookup and attaches the listeners; unbind
 * undoes this once, after which the object cannot be used again.
 */
package com.sollanor.celektron.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class IntelligentServiceActivity_ViewBinding implements Unbinder {
  private IntelligentServiceActivity target;

  private View viewImgBack;

  private View viewBtnRecharge;

  private View viewTvAgreement;

  public IntelligentServiceActivity_ViewBinding(IntelligentServiceActivity target) {
    // Searches from the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IntelligentServiceActivity_ViewBinding(final IntelligentServiceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so the layout and these fields must stay in step.
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mDayTv'", TextView.class);
    target.mDayUnit = Utils.findRequiredViewAsType(source, R.id.tv_day_unit, "field 'mDayUnit'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mIntelligentServiceRv = Utils.findRequiredViewAsType(source, R.id.rv_intelligent_service, "field 'mIntelligentServiceRv'", RecyclerView.class);
    target.mAgreementCb = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'mAgreementCb'", CheckBox.class);
    // btn_recharge is both a field and a click target; the same View is also kept in
    // viewBtnRecharge so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_recharge, "field 'mSubmitBtn'", Button.class);
    viewBtnRecharge = view;
    // DebouncingOnClickListener suppresses a click that follows too closely on one already being
    // handled, before the activity's own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntelligentServiceActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayTv = null;
    target.mDayUnit = null;
    target.mTimeTv = null;
    target.mIntelligentServiceRv = null;
    target.mAgreementCb = null;
    target.mSubmitBtn = null;

    // Detaching the listeners drops the anonymous listeners, which hold the activity, from the
    // views.
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
  }
}
