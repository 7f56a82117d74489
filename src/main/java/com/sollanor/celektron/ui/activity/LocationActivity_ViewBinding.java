/*
 * Binds LocationActivity's four text fields and its remote status image to views under a root
 * view, and routes clicks on five views (the remote status image, back, scooter location, user
 * location and the navigation layout) to one onViewClicked method. The constructor does the
 * lookups and sets the listeners; unbind clears fields and listeners once and throws if called
 * again.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View viewImgRemoteStatus;

  private View viewImgBack;

  private View viewImgScooterLocation;

  private View viewImgUserLocation;

  private View viewLayoutNavigation;

  public LocationActivity_ViewBinding(LocationActivity target) {
    // Searches from the activity window's decor view, so the activity must have set its content
    // view first.
    this(target, target.getWindow().getDecorView());
  }

  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent from the layout or the view has a different
    // type, so each bound field needs a matching view in the layout.
    target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mUpdateTimeTv'", TextView.class);
    target.mGpsSignalTv = Utils.findRequiredViewAsType(source, R.id.tv_gps_signal, "field 'mGpsSignalTv'", TextView.class);
    target.mGsmSignalTv = Utils.findRequiredViewAsType(source, R.id.tv_gsm_signal, "field 'mGsmSignalTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    // img_remote_status is both a field and a click target, so one View fills the field and
    // viewImgRemoteStatus.
    view = Utils.findRequiredView(source, R.id.img_remote_status, "field 'mRemoteStatusImg' and method 'onViewClicked'");
    target.mRemoteStatusImg = Utils.castView(view, R.id.img_remote_status, "field 'mRemoteStatusImg'", ImageView.class);
    viewImgRemoteStatus = view;
    // All five listeners call the same onViewClicked, which has to tell the views apart by their
    // ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only for clicks have no activity field; they are kept in this class's own fields
    // only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_scooter_location, "method 'onViewClicked'");
    viewImgScooterLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_location, "method 'onViewClicked'");
    viewImgUserLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_navigation, "method 'onViewClicked'");
    viewLayoutNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocationActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateTimeTv = null;
    target.mGpsSignalTv = null;
    target.mGsmSignalTv = null;
    target.mAddressTv = null;
    target.mRemoteStatusImg = null;

    // Removing the listeners drops their captured reference to the activity from each view.
    viewImgRemoteStatus.setOnClickListener(null);
    viewImgRemoteStatus = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgScooterLocation.setOnClickListener(null);
    viewImgScooterLocation = null;
    viewImgUserLocation.setOnClickListener(null);
    viewImgUserLocation = null;
    viewLayoutNavigation.setOnClickListener(null);
    viewLayoutNavigation = null;
  }
}
