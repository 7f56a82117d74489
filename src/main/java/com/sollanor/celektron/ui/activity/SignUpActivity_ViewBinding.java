/*
 * Wires SignUpActivity's ButterKnife fields and click handler. Each required view is found in the
 * given root, cast to the field's type and assigned. Clicks on back, submit and agreement are
 * routed through DebouncingOnClickListener to onViewClicked. unbind reverses this by clearing the
 * fields and listeners, and can run only once per instance.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.widget.NoScrollViewPager;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View mBackView;

  private View mSubmitView;

  private View mAgreementView;

  /**
   * Uses the activity's decor view as the root, so the content view must already be set.
   */
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent; the view is kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRegisterVp = Utils.findRequiredViewAsType(source, R.id.registerVp, "field 'mRegisterVp'", NoScrollViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mAgreementCb = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'mAgreementCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    mSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_agreement has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    mAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mRegisterVp = null;
    target.mRadioGroup = null;
    target.mAgreementCb = null;
    target.mSubmitBtn = null;

    mBackView.setOnClickListener(null);
    mBackView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;
    mAgreementView.setOnClickListener(null);
    mAgreementView = null;
  }
}
