/*
 * Wires ConnectSettingsActivity to its layout. The label, both radio buttons and the save text are
 * looked up into the activity's fields. The two radio buttons, the save text and the back button
 * each get a click listener that forwards to onViewClicked. unbind reverses this by clearing the
 * fields and detaching every listener, and it may be called only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ConnectSettingsActivity_ViewBinding implements Unbinder {
  private ConnectSettingsActivity target;

  /**
   * Each of these holds a clicked view so unbind can remove its listener; the back button is held
   * only here, because the activity has no field for it.
   */
  private View view2131296687;

  private View view2131296683;

  private View view2131297083;

  private View view2131296681;

  public ConnectSettingsActivity_ViewBinding(ConnectSettingsActivity target) {
    // Looks views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectSettingsActivity_ViewBinding(final ConnectSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mConnectWayTv = Utils.findRequiredViewAsType(source, R.id.mConnectWayTv, "field 'mConnectWayTv'", TextView.class);
    // A view that is both a field and a click target is found once, cast to its field type and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.mNetworkRb, "field 'mNetworkRb' and method 'onViewClicked'");
    target.mNetworkRb = Utils.castView(view, R.id.mNetworkRb, "field 'mNetworkRb'", RadioButton.class);
    view2131296687 = view;
    // Forwards through DebouncingOnClickListener, which drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBluetoothRb, "field 'mBluetoothRb' and method 'onViewClicked'");
    target.mBluetoothRb = Utils.castView(view, R.id.mBluetoothRb, "field 'mBluetoothRb'", RadioButton.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mSaveTv' and method 'onViewClicked'");
    target.mSaveTv = Utils.castView(view, R.id.tv_save, "field 'mSaveTv'", TextView.class);
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is needed only as a click target, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectSettingsActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWayTv = null;
    target.mNetworkRb = null;
    target.mBluetoothRb = null;
    target.mSaveTv = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners that
    // reference the activity.
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
  }
}
