/*
 * Connects BlueToothListActivity's four bound fields to views in its layout and routes clicks on
 * the back image and the cancel text to handleClick. Each clickable view is looked up once, cast
 * into its field and also kept here, so unbind can remove its listener. unbind clears the fields,
 * and a second call throws IllegalStateException.
 */
package com.sollanor.celektron.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.wang.avi.AVLoadingIndicatorView;

public class BlueToothListActivity_ViewBinding implements Unbinder {
  private BlueToothListActivity target;

  private View view7f090107;

  private View view7f090261;

  public BlueToothListActivity_ViewBinding(BlueToothListActivity target) {
    // The decor view is the root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BlueToothListActivity_ViewBinding(final BlueToothListActivity target, View source) {
    this.target = target;

    View view;
    // The same view fills mBack and carries the listener, so it is found once and cast separately;
    // the quoted text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBack' and method 'handleClick'");
    target.mBack = Utils.castView(view, R.id.img_back, "field 'mBack'", ImageView.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.loadingImg, "field 'gifImageView'", AVLoadingIndicatorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scanCancel, "field 'mCancel' and method 'handleClick'");
    target.mCancel = Utils.castView(view, R.id.scanCancel, "field 'mCancel'", TextView.class);
    view7f090261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BlueToothListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.gifImageView = null;
    target.recyclerView = null;
    target.mCancel = null;

    // Listeners are detached before the references are dropped, because each listener holds the
    // activity.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090261.setOnClickListener(null);
    view7f090261 = null;
  }
}
