/*
 * Binds MultiLanguageActivity's annotated fields to views found under a root view and routes
 * clicks on save, the default box and the back image to onViewClicked through debouncing
 * listeners. unbind reverses this by nulling the fields and detaching the listeners, and it can be
 * called only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

/**
 * Keeps the target and the three clickable views so unbind can undo exactly what the constructor
 * set.
 */
public class MultiLanguageActivity_ViewBinding implements Unbinder {
  private MultiLanguageActivity target;

  /**
   * Held only so unbind can remove the save click listener.
   */
  private View viewSave;

  private View viewLanguageDefault;

  private View viewBack;

  public MultiLanguageActivity_ViewBinding(MultiLanguageActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MultiLanguageActivity_ViewBinding(final MultiLanguageActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field when the id is absent or the view is not
    // a CheckBox.
    target.mZh = Utils.findRequiredViewAsType(source, R.id.cb_language_zh, "field 'mZh'", CheckBox.class);
    target.mEn = Utils.findRequiredViewAsType(source, R.id.cb_language_en, "field 'mEn'", CheckBox.class);
    target.mDe = Utils.findRequiredViewAsType(source, R.id.cb_language_de, "field 'mDe'", CheckBox.class);
    target.mFr = Utils.findRequiredViewAsType(source, R.id.cb_language_fr, "field 'mFr'", CheckBox.class);
    target.mIt = Utils.findRequiredViewAsType(source, R.id.cb_language_it, "field 'mIt'", CheckBox.class);
    // One lookup serves both the mSave field and its click listener; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The default box is both a field and a click target, which is why its listener is tracked for
    // unbind.
    view = Utils.findRequiredView(source, R.id.cb_language_default, "field 'mDefault' and method 'onViewClicked'");
    target.mDefault = Utils.castView(view, R.id.cb_language_default, "field 'mDefault'", CheckBox.class);
    viewLanguageDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back image has no field, only a click route into onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MultiLanguageActivity target = this.target;
    // A second call fails because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZh = null;
    target.mEn = null;
    target.mDe = null;
    target.mFr = null;
    target.mIt = null;
    target.mSave = null;
    target.mDefault = null;

    // Detaching the listeners drops their references to the activity along with the stored views.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewLanguageDefault.setOnClickListener(null);
    viewLanguageDefault = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
