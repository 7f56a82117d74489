/*
 * Connects EbikeInfoActivity's fields and click handler to views in its layout. Thirteen fields
 * are filled by id with a type check. tv_unbound and ll_upgrade are both a field and a click
 * target, so each is looked up once and then cast. Four further views, layout_vcu_version,
 * img_back, layout_scooter_name and layout_id_code, only receive a listener. All six listeners
 * forward to onViewClicked. unbind clears target, nulls the thirteen fields and detaches the six
 * listeners, and a second call throws IllegalStateException.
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

public class EbikeInfoActivity_ViewBinding implements Unbinder {
  /**
   * target is cleared in unbind, and its null value then serves as the marker that bindings are
   * already gone.
   */
  private EbikeInfoActivity target;

  private View view2131297103;

  private View view2131297242;

  private View view2131297101;

  private View view2131296456;

  private View view2131297100;

  private View view2131297099;

  public EbikeInfoActivity_ViewBinding(EbikeInfoActivity target) {
    // When only the activity is given, the lookup runs over the window's decor view, which covers
    // the whole content set through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public EbikeInfoActivity_ViewBinding(final EbikeInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has the wrong type, and the quoted
    // string names the field in that error.
    target.mScooterNameTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_name, "field 'mScooterNameTv'", TextView.class);
    target.mScooterModelTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_model, "field 'mScooterModelTv'", TextView.class);
    target.mScooterCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_id_code, "field 'mScooterCodeTv'", TextView.class);
    target.mScooterDeviceNoTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_deviceNo, "field 'mScooterDeviceNoTv'", TextView.class);
    target.mScooterMotorNoTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_motorNo, "field 'mScooterMotorNoTv'", TextView.class);
    target.mVCUVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_vcu_version, "field 'mVCUVersionTv'", TextView.class);
    target.mVCUVersionImg = Utils.findRequiredViewAsType(source, R.id.mVCUVersionImg, "field 'mVCUVersionImg'", ImageView.class);
    target.mGPSTime = Utils.findRequiredViewAsType(source, R.id.tv_gps_time, "field 'mGPSTime'", TextView.class);
    target.mGSMTime = Utils.findRequiredViewAsType(source, R.id.tv_gsm_time, "field 'mGSMTime'", TextView.class);
    target.mQRcodeImg = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'mQRcodeImg'", ImageView.class);
    // A single lookup serves both the field and the listener: findRequiredView fails if the id is
    // absent, then castView checks the type, and the description names both uses for any error.
    view = Utils.findRequiredView(source, R.id.tv_unbound, "field 'mUnboundTv' and method 'onViewClicked'");
    target.mUnboundTv = Utils.castView(view, R.id.tv_unbound, "field 'mUnboundTv'", TextView.class);
    view2131297242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The upgrade row follows the same pattern. The listener stays attached even while
    // initScooterDetail hides the row.
    view = Utils.findRequiredView(source, R.id.ll_upgrade, "field 'otaUpgrade' and method 'onViewClicked'");
    target.otaUpgrade = Utils.castView(view, R.id.ll_upgrade, "field 'otaUpgrade'", LinearLayout.class);
    view2131297101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // Views without a matching field are kept only in these private View fields, so that unbind
    // can still reach them.
    view = Utils.findRequiredView(source, R.id.layout_vcu_version, "method 'onViewClicked'");
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_scooter_name, "method 'onViewClicked'");
    view2131297100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_id_code, "method 'onViewClicked'");
    view2131297099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EbikeInfoActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that touches these fields sees null instead of the old
    // views.
    target.mScooterNameTv = null;
    target.mScooterModelTv = null;
    target.mScooterCodeTv = null;
    target.mScooterDeviceNoTv = null;
    target.mScooterMotorNoTv = null;
    target.mVCUVersionTv = null;
    target.mVCUVersionImg = null;
    target.mGPSTime = null;
    target.mGSMTime = null;
    target.mQRcodeImg = null;
    target.mUnboundTv = null;
    target.otaUpgrade = null;
    target.ll = null;

    // Listeners are removed through the stored view references, which remain valid even though the
    // activity's fields were just nulled.
    view2131297242.setOnClickListener(null);
    view2131297242 = null;
    view2131297101.setOnClickListener(null);
    view2131297101 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131297100.setOnClickListener(null);
    view2131297100 = null;
    view2131297099.setOnClickListener(null);
    view2131297099 = null;
  }
}
