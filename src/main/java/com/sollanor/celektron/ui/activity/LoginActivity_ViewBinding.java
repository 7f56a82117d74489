/*
 * Connects LoginActivity's annotated fields and its click handler to the views in its layout. The
 * constructor finds each view by id inside the source view and casts it to the field's type. It
 * gives seven views a DebouncingOnClickListener that forwards to onViewClicked, and keeps those
 * seven views in its own fields so their listeners can be removed later. unbind clears the
 * activity's view fields, detaches every listener and drops the stored references, and it can
 * succeed only once per instance.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings have already
   * been cleared.
   */
  private LoginActivity target;

  /**
   * These view fields exist only so unbind can remove each click listener. Each one holds the view
   * that received a listener.
   */
  private View view2131297029;

  private View view2131296335;

  private View view2131297097;

  private View view2131296346;

  private View view2131296998;

  private View view2131296301;

  private View view2131296345;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookups are required: a missing id or a wrong view type throws, and the quoted text
    // names the field in the error message.
    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mAccountEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    // A view that is both a field and a click target is found once, cast into the field, stored
    // for unbinding, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_forgot, "field 'mResetPasswordTv' and method 'onViewClicked'");
    target.mResetPasswordTv = Utils.castView(view, R.id.tv_forgot, "field 'mResetPasswordTv'", TextView.class);
    view2131297029 = view;
    // The listener passes the clicked view to onViewClicked, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'mSignUpTv' and method 'onViewClicked'");
    target.mSignUpTv = Utils.castView(view, R.id.tv_sign_up, "field 'mSignUpTv'", TextView.class);
    view2131297097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.areaCodeTv, "field 'mAreaCodeTv' and method 'onViewClicked'");
    target.mAreaCodeTv = Utils.castView(view, R.id.areaCodeTv, "field 'mAreaCodeTv'", TextView.class);
    view2131296301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'verifyBtn' and method 'onViewClicked'");
    target.verifyBtn = Utils.castView(view, R.id.btn_verify, "field 'verifyBtn'", Button.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'agreement'", CheckBox.class);
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'agreementTv'", TextView.class);
    // btn_visitor and tv_check have no field on the activity, so only their listener and the
    // reference used by unbind are kept.
    view = Utils.findRequiredView(source, R.id.btn_visitor, "method 'onViewClicked'");
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onViewClicked'");
    view2131296998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity finds null.
    target.mAccountEt = null;
    target.mPasswordEt = null;
    target.mResetPasswordTv = null;
    target.mLoginBtn = null;
    target.mSignUpTv = null;
    target.mAreaCodeTv = null;
    target.mRadioGroup = null;
    target.verifyBtn = null;
    target.agreement = null;
    target.agreementTv = null;

    // Detaching the listeners means the views no longer reach the activity through the forwarding
    // listeners.
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131296301.setOnClickListener(null);
    view2131296301 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296998.setOnClickListener(null);
    view2131296998 = null;
  }
}
