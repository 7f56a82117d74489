/*
 * Connects a PhotoDialog to its three buttons. It finds each button by id in the source view,
 * stores it in the dialog's field, and installs a debouncing listener that forwards the click to
 * onViewClicked. It keeps the views so unbind can remove those listeners. unbind may run only
 * once: it clears the dialog's fields and the listeners, then drops the dialog.
 */
package com.sollanor.celektron.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class PhotoDialog_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind. A second unbind call detects this and throws.
   */
  private PhotoDialog target;

  /**
   * Kept so unbind can clear the listener on the same view it was set on.
   */
  private View takePhotoBtnClickView;
  private View albumBtnClickView;
  private View cancelBtnClickView;

  public PhotoDialog_ViewBinding(PhotoDialog target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoDialog_ViewBinding(final PhotoDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the id is not in the layout, so a
    // missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.takePhotoBtn, "field 'takePhotoBtn' and method 'onViewClicked'");
    target.takePhotoBtn = Utils.castView(view, R.id.takePhotoBtn, "field 'takePhotoBtn'", Button.class);
    takePhotoBtnClickView = view;
    // The debouncing listener ignores a click that arrives while another debounced click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.albumBtn, "field 'albumBtn' and method 'onViewClicked'");
    target.albumBtn = Utils.castView(view, R.id.albumBtn, "field 'albumBtn'", Button.class);
    albumBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoDialog target = this.target;
    // A repeated unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePhotoBtn = null;
    target.albumBtn = null;
    target.cancelBtn = null;

    // Removing the listeners drops the views' references to the dialog held by the anonymous
    // classes.
    takePhotoBtnClickView.setOnClickListener(null);
    takePhotoBtnClickView = null;
    albumBtnClickView.setOnClickListener(null);
    albumBtnClickView = null;
    cancelBtnClickView.setOnClickListener(null);
    cancelBtnClickView = null;
  }
}
