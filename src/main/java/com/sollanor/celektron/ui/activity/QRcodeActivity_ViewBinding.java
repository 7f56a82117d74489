/*
 * Binds QRcodeActivity's image view and two text views, and routes clicks on the back image, save
 * button and close button to the single onViewClicked(View) handler. The clicked view is passed
 * along so the handler can branch on its id. Views are looked up under the decor view, and any
 * missing one throws at bind time. unbind clears the fields and all three listeners, and runs only
 * once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class QRcodeActivity_ViewBinding implements Unbinder {
  private QRcodeActivity target;

  /**
   * Each clickable view is kept so that unbind can remove the listener set on it.
   */
  private View imgBackView;

  private View saveBtnView;

  private View closeBtnView;

  public QRcodeActivity_ViewBinding(QRcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRcodeActivity_ViewBinding(final QRcodeActivity target, View source) {
    this.target = target;

    target.mBarcodeImg = Utils.findRequiredViewAsType(source, R.id.barcodeImg, "field 'mBarcodeImg'", ImageView.class);
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNicknameTv'", TextView.class);
    target.mIdcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_id_code, "field 'mIdcodeTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through because the target handler switches on
        // view.getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_colse, "method 'onViewClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRcodeActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarcodeImg = null;
    target.mNicknameTv = null;
    target.mIdcodeTv = null;

    // All three listeners are removed so none of the views can call into the activity after
    // unbind.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
