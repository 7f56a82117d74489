/*
 * Wires GuideActivity's three buttons. The constructor finds each view and stores it in the
 * activity field. It also keeps the view locally and installs a debouncing listener that forwards
 * the click to onViewClicked. unbind undoes all of this, and may run only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

/**
 * Binds the three entry buttons and routes their clicks to onViewClicked through a debouncing
 * listener.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View loginClickView;
  private View signUpClickView;
  private View visitorClickView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // The one-argument form searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onViewClicked'");
    // castView throws if the view found is not a Button.
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    // The view is kept here so unbind can remove its listener after the activity field is cleared.
    loginClickView = view;
    // All three buttons call the same onViewClicked, which has to tell them apart by the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'mSignUpBtn' and method 'onViewClicked'");
    target.mSignUpBtn = Utils.castView(view, R.id.btn_sign_up, "field 'mSignUpBtn'", Button.class);
    signUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_visitor, "field 'mVisitorBtn' and method 'onViewClicked'");
    target.mVisitorBtn = Utils.castView(view, R.id.btn_visitor, "field 'mVisitorBtn'", Button.class);
    visitorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners breaks the references between the activity and its
    // views.
    target.mLoginBtn = null;
    target.mSignUpBtn = null;
    target.mVisitorBtn = null;

    loginClickView.setOnClickListener(null);
    loginClickView = null;
    signUpClickView.setOnClickListener(null);
    signUpClickView = null;
    visitorClickView.setOnClickListener(null);
    visitorClickView = null;
  }
}
