/*
 * Connects ChangePasswordActivity to its layout. It fills all seven view fields and sends
 * btn_submit and img_back clicks to onViewClicked through debouncing listeners. unbind nulls every
 * field and detaches both listeners, and throws if it is called a second time. The single-argument
 * constructor searches the activity window's decor view.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Holds btn_submit so unbind can clear its listener.
   */
  private View view2131296343;

  /**
   * Holds img_back so unbind can clear its listener.
   */
  private View view2131296519;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mCurrentPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'mCurrentPasswordEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    target.mConfirmEt = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'mConfirmEt'", EditText.class);
    // btn_submit serves as both the mSubmitBtn field and a click source, so it is looked up once
    // and reused for both.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    // castView checks that the view already found is a Button before assigning it to the field.
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAreaCodeTv = Utils.findRequiredViewAsType(source, R.id.areaCodeTv, "field 'mAreaCodeTv'", TextView.class);
    target.mAccountTitle = Utils.findRequiredViewAsType(source, R.id.accountTitle, "field 'mAccountTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Throws when unbind has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneTv = null;
    target.mCurrentPasswordEt = null;
    target.mPasswordEt = null;
    target.mConfirmEt = null;
    target.mSubmitBtn = null;
    target.mAreaCodeTv = null;
    target.mAccountTitle = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}
