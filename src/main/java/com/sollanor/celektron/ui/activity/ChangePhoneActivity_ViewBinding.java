/*
 * Connects the ChangePhoneActivity fields and click handler to the views of its layout, as
 * ButterKnife.bind(this) in the activity sets up. The constructor looks up each required view by
 * id, casts it to the field's type and assigns it, and attaches a debouncing click listener that
 * calls onViewClicked to the two verify buttons, submit, the new area-code label and the back
 * image. unbind reverses this: it sets the fields to null and removes the listeners, and it fails
 * if the bindings were already cleared.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ChangePhoneActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View viewCurrentVerify;

  private View viewVerify;

  private View viewSubmit;

  private View viewNewAreaCode;

  private View viewBack;

  /**
   * Binds against the activity's whole decor view, so each bound id must be somewhere in the
   * window's view tree.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    // A missing view or one of a different type causes an exception that names the field in the
    // given description.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mCurrentVercode = Utils.findRequiredViewAsType(source, R.id.et_current_code, "field 'mCurrentVercode'", EditText.class);
    viewCurrentVerify = Utils.findRequiredView(source, R.id.btn_current_verify, "field 'mCurrentVerifyBtn' and method 'onViewClicked'");
    target.mCurrentVerifyBtn = Utils.castView(viewCurrentVerify, R.id.btn_current_verify, "field 'mCurrentVerifyBtn'", Button.class);
    // Every bound click listener calls onViewClicked, which then uses the view id to decide what
    // to do.
    viewCurrentVerify.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCurrentLl = Utils.findRequiredViewAsType(source, R.id.currentLl, "field 'mCurrentLl'", LinearLayout.class);
    target.mCurrentTitle = Utils.findRequiredViewAsType(source, R.id.current_phone_title, "field 'mCurrentTitle'", TextView.class);
    target.mNewTitle = Utils.findRequiredViewAsType(source, R.id.new_phone_title, "field 'mNewTitle'", TextView.class);
    target.mNewPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'mNewPhoneEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeEt'", EditText.class);
    viewVerify = Utils.findRequiredView(source, R.id.btn_verify, "field 'mVerifyBtn' and method 'onViewClicked'");
    target.mVerifyBtn = Utils.castView(viewVerify, R.id.btn_verify, "field 'mVerifyBtn'", Button.class);
    viewVerify.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewSubmit = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(viewSubmit, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCurrentAreaCodeTv = Utils.findRequiredViewAsType(source, R.id.currentAreaCodeTv, "field 'mCurrentAreaCodeTv'", TextView.class);
    viewNewAreaCode = Utils.findRequiredView(source, R.id.newAreaCodeTv, "field 'mNewAreaCodeTv' and method 'onViewClicked'");
    target.mNewAreaCodeTv = Utils.castView(viewNewAreaCode, R.id.newAreaCodeTv, "field 'mNewAreaCodeTv'", TextView.class);
    viewNewAreaCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back image has a click handler but no field in the activity, so it is only kept here.
    viewBack = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // unbind may run just once per binding; a second call throws rather than clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPhoneTv = null;
    target.mCurrentVercode = null;
    target.mCurrentVerifyBtn = null;
    target.mCurrentLl = null;
    target.mCurrentTitle = null;
    target.mNewTitle = null;
    target.mNewPhoneEt = null;
    target.mCodeEt = null;
    target.mVerifyBtn = null;
    target.mSubmitBtn = null;
    target.mCurrentAreaCodeTv = null;
    target.mNewAreaCodeTv = null;

    // Removing the listeners means clicks arriving after unbinding no longer reach the activity.
    viewCurrentVerify.setOnClickListener(null);
    viewCurrentVerify = null;
    viewVerify.setOnClickListener(null);
    viewVerify = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewNewAreaCode.setOnClickListener(null);
    viewNewAreaCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
