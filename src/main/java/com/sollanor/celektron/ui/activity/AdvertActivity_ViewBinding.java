/*
 * Connects AdvertActivity's image, skip-button and player fields to their layout views and routes
 * skip clicks to onViewClicked. The single-argument constructor searches the window's decor view.
 * unbind clears the fields and the click listener, and a second call throws IllegalStateException.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sollanor.celektron.R;

public class AdvertActivity_ViewBinding implements Unbinder {
  private AdvertActivity target;

  /**
   * The skip button is kept so that unbind can remove its listener.
   */
  private View view7f090056;

  public AdvertActivity_ViewBinding(AdvertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvertActivity_ViewBinding(final AdvertActivity target, View source) {
    this.target = target;

    View view;
    target.mAdvertImg = Utils.findRequiredViewAsType(source, R.id.img_advert, "field 'mAdvertImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mSkipBtn' and method 'onViewClicked'");
    target.mSkipBtn = Utils.castView(view, R.id.btn_skip, "field 'mSkipBtn'", Button.class);
    view7f090056 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", PlayerView.class);
  }

  @Override
  public void unbind() {
    AdvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvertImg = null;
    target.mSkipBtn = null;
    target.mPlayer = null;

    view7f090056.setOnClickListener(null);
    view7f090056 = null;
  }
}
