/*
 * Wires PlateActivity's annotated fields and its back-image click to views in the layout, and
 * undoes that wiring in unbind. The constructor looks up each view by id through Utils, which
 * throws if a view is absent or has the wrong type. unbind clears the fields and the listener and
 * may run only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.R;

public class PlateActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, the bindings count as cleared.
   */
  private PlateActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View imgBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public PlateActivity_ViewBinding(PlateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlateActivity_ViewBinding(final PlateActivity target, View source) {
    this.target = target;

    target.mTheftAlarmSb = Utils.findRequiredViewAsType(source, R.id.sb_theft_alarm, "field 'mTheftAlarmSb'", SwitchButton.class);
    target.mStartSb = Utils.findRequiredViewAsType(source, R.id.sb_start, "field 'mStartSb'", SwitchButton.class);
    target.mSeatSb = Utils.findRequiredViewAsType(source, R.id.sb_seat, "field 'mSeatSb'", SwitchButton.class);
    target.mMapSb = Utils.findRequiredViewAsType(source, R.id.sb_map, "field 'mMapSb'", SwitchButton.class);
    target.mTrackSb = Utils.findRequiredViewAsType(source, R.id.sb_track, "field 'mTrackSb'", SwitchButton.class);
    target.mRidingDataSb = Utils.findRequiredViewAsType(source, R.id.sb_riding_data, "field 'mRidingDataSb'", SwitchButton.class);
    target.mScooterSettingsSb = Utils.findRequiredViewAsType(source, R.id.sb_scooter_settings, "field 'mScooterSettingsSb'", SwitchButton.class);
    target.mTutorialSb = Utils.findRequiredViewAsType(source, R.id.sb_tutorial, "field 'mTutorialSb'", SwitchButton.class);
    target.mSelfCheckingSb = Utils.findRequiredViewAsType(source, R.id.sb_self_checking, "field 'mSelfCheckingSb'", SwitchButton.class);
    target.vehicle_setting_rl = Utils.findRequiredViewAsType(source, R.id.vehicle_setting_rl, "field 'vehicle_setting_rl'", RelativeLayout.class);
    target.self_check_rl = Utils.findRequiredViewAsType(source, R.id.self_check_rl, "field 'self_check_rl'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The DebouncingOnClickListener forwards clicks through doClick to onViewClicked, which still
    // runs its own IsFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlateActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTheftAlarmSb = null;
    target.mStartSb = null;
    target.mSeatSb = null;
    target.mMapSb = null;
    target.mTrackSb = null;
    target.mRidingDataSb = null;
    target.mScooterSettingsSb = null;
    target.mTutorialSb = null;
    target.mSelfCheckingSb = null;
    target.vehicle_setting_rl = null;
    target.self_check_rl = null;

    // Removing the listener stops the view from calling into the activity after unbind.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
