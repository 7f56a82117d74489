/*
 * Binds MessageSettingActivity's master switch and its four category SwitchButtons to their
 * fields, and makes the back arrow call onViewClicked. Listeners on the switches are set by the
 * activity, not here, so unbind detaches only the arrow's listener after nulling the five fields.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  private View imgBackView;

  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // All five switches must be in the layout as SwitchButton instances, or findRequiredViewAsType
    // throws.
    target.mAcceptMessageSb = Utils.findRequiredViewAsType(source, R.id.sb_accept_message, "field 'mAcceptMessageSb'", SwitchButton.class);
    target.mScooterSb = Utils.findRequiredViewAsType(source, R.id.sb_scooter, "field 'mScooterSb'", SwitchButton.class);
    target.mNoticeSb = Utils.findRequiredViewAsType(source, R.id.sb_notice, "field 'mNoticeSb'", SwitchButton.class);
    target.mActivitySb = Utils.findRequiredViewAsType(source, R.id.sb_activity, "field 'mActivitySb'", SwitchButton.class);
    target.mOtherSb = Utils.findRequiredViewAsType(source, R.id.sb_other, "field 'mOtherSb'", SwitchButton.class);
    // Only the back arrow's view is kept, so that unbind can remove its debounced listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the activity through target until unbind clears it.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    // A second unbind call throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptMessageSb = null;
    target.mScooterSb = null;
    target.mNoticeSb = null;
    target.mActivitySb = null;
    target.mOtherSb = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
