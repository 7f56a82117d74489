/*
 * Binds LocationsActivity's four text fields, its remote status image and its ll layout to views
 * under a root view, and routes clicks on five views (the remote status image, back, scooter
 * location, user location and the navigation layout) to one onViewClicked method. The constructor
 * does all lookups and listener setup; unbind clears fields and listeners once and throws if
 * called again.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class LocationsActivity_ViewBinding implements Unbinder {
  private LocationsActivity target;

  private View viewImgRemoteStatus;

  private View viewImgBack;

  private View viewImgScooterLocation;

  private View viewImgUserLocation;

  private View viewLayoutNavigation;

  public LocationsActivity_ViewBinding(LocationsActivity target) {
    // Searches from the activity window's decor view, so the activity must have set its content
    // view first.
    this(target, target.getWindow().getDecorView());
  }

  public LocationsActivity_ViewBinding(final LocationsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent from the layout or the view has a different
    // type, so layout and fields must change together.
    target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mUpdateTimeTv'", TextView.class);
    target.mGpsSignalTv = Utils.findRequiredViewAsType(source, R.id.tv_gps_signal, "field 'mGpsSignalTv'", TextView.class);
    target.mGsmSignalTv = Utils.findRequiredViewAsType(source, R.id.tv_gsm_signal, "field 'mGsmSignalTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    // img_remote_status is both a field and a click target; the same View also goes into
    // viewImgRemoteStatus for unbind.
    view = Utils.findRequiredView(source, R.id.img_remote_status, "field 'mRemoteStatusImg' and method 'onViewClicked'");
    target.mRemoteStatusImg = Utils.castView(view, R.id.img_remote_status, "field 'mRemoteStatusImg'", ImageView.class);
    viewImgRemoteStatus = view;
    // The listeners call a single onViewClicked, which has to tell the views apart by id;
    // debouncing suppresses a click that follows too closely on the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll is bound as a field only, with no click listener, and is set back to null in unbind like
    // the other fields.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // Views bound only for clicks have no activity field; they are kept in this class's fields so
    // unbind can detach their listeners.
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
    LocationsActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateTimeTv = null;
    target.mGpsSignalTv = null;
    target.mGsmSignalTv = null;
    target.mAddressTv = null;
    target.mRemoteStatusImg = null;
    target.ll = null;

    // Removing the listeners drops their captured reference to the activity from each of the five
    // views.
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
