/*
 * Connects BoundActivity's views to its fields: the constructor looks up each view by id in the
 * source view, casts it into the matching field, and gives each of the five clickable views a
 * debouncing listener that calls onViewClicked. The device number field is bound without a
 * listener. The clickable views are also kept here so unbind can null the fields and detach their
 * listeners.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class BoundActivity_ViewBinding implements Unbinder {
  private BoundActivity target;

  /**
   * Each clickable view is held so unbind can remove its listener.
   */
  private View view2131296519;

  private View view2131297036;

  private View view2131296531;

  private View view2131296540;

  private View view2131296343;

  public BoundActivity_ViewBinding(BoundActivity target) {
    // By default views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BoundActivity_ViewBinding(final BoundActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    view2131296519 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs its next
    // posted task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guide, "field 'mGuideTv' and method 'onViewClicked'");
    target.mGuideTv = Utils.castView(view, R.id.tv_guide, "field 'mGuideTv'", TextView.class);
    view2131297036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_introduce, "field 'mIntroduceImg' and method 'onViewClicked'");
    target.mIntroduceImg = Utils.castView(view, R.id.img_introduce, "field 'mIntroduceImg'", ImageView.class);
    view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain field with no click handler, since the field takes typed input.
    target.mDeviceNoEt = Utils.findRequiredViewAsType(source, R.id.et_device_id, "field 'mDeviceNoEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'mScanImg' and method 'onViewClicked'");
    target.mScanImg = Utils.castView(view, R.id.img_scan, "field 'mScanImg'", ImageView.class);
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BoundActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mGuideTv = null;
    target.mIntroduceImg = null;
    target.mDeviceNoEt = null;
    target.mScanImg = null;
    target.mSubmitBtn = null;

    // Detaching listeners drops the views' references to the activity through the click handlers.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131297036.setOnClickListener(null);
    view2131297036 = null;
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
