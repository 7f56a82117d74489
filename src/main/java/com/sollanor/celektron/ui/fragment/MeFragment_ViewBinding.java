/*
 * Connects MeFragment's annotated fields and click handler to the inflated layout. The constructor
 * looks up each required view under source, casts it into the fragment's field where there is one,
 * and gives nine views a debouncing listener that forwards to onViewClicked. Five of those nine
 * also fill fields, and seven more fields are plain lookups with no listener. unbind nulls every
 * field and detaches every listener, and a second call throws.
 */
package com.sollanor.celektron.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.widget.roundedimageview.RoundedImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private MeFragment target;

  /**
   * Each of these fields keeps a view that received a click listener, so unbind can detach that
   * listener later.
   */
  private View view2131231075;

  private View view2131231015;

  private View view2131231087;

  private View view2131231113;

  private View view2131231001;

  private View view2131231073;

  private View view2131231297;

  private View view2131231191;

  private View view2131231194;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description text is what appears in ButterKnife's error if the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.ly_user, "field 'mUserLayout' and method 'onViewClicked'");
    target.mUserLayout = Utils.castView(view, R.id.ly_user, "field 'mUserLayout'", LinearLayout.class);
    view2131231075 = view;
    // ButterKnife's debouncing listener drops a click that arrives before its re-enable post runs,
    // on top of the BtnClickUtil check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_collection, "field 'mCollectionLayout' and method 'onViewClicked'");
    target.mCollectionLayout = Utils.castView(view, R.id.ly_collection, "field 'mCollectionLayout'", LinearLayout.class);
    view2131231015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_feedback, "field 'mFeedbackLayout' and method 'onViewClicked'");
    target.mFeedbackLayout = Utils.castView(view, R.id.ly_feedback, "field 'mFeedbackLayout'", LinearLayout.class);
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_settings, "field 'mSettingsLayout' and method 'onViewClicked'");
    target.mSettingsLayout = Utils.castView(view, R.id.ly_settings, "field 'mSettingsLayout'", LinearLayout.class);
    view2131231113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_about, "field 'mAboutLayout' and method 'onViewClicked'");
    target.mAboutLayout = Utils.castView(view, R.id.ly_about, "field 'mAboutLayout'", LinearLayout.class);
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only assigned; they get no click listener.
    target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoImg'", RoundedImageView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mGarageRv = Utils.findRequiredViewAsType(source, R.id.rv_garage, "field 'mGarageRv'", RecyclerView.class);
    target.mNeedUpdateTv = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mNeedUpdateTv'", TextView.class);
    target.baoxianImg = Utils.findRequiredViewAsType(source, R.id.baoxian, "field 'baoxianImg'", ImageView.class);
    target.fuwuImg = Utils.findRequiredViewAsType(source, R.id.fuwu, "field 'fuwuImg'", ImageView.class);
    target.mFwEndtime = Utils.findRequiredViewAsType(source, R.id.fw_endtime, "field 'mFwEndtime'", TextView.class);
    // Looked up only to attach the click handler; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.ly_check_app_version, "method 'onViewClicked'");
    view2131231073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add, "method 'onViewClicked'");
    view2131231297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fwCl, "method 'onViewClicked'");
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Taps here reach onViewClicked like the others and are handled by its switch.
    view = Utils.findRequiredView(source, R.id.bxCl, "method 'onViewClicked'");
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target and then clears the field, so a repeated unbind sees null and throws instead
    // of running twice.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be collected after the fragment's view is destroyed.
    target.mUserLayout = null;
    target.mCollectionLayout = null;
    target.mFeedbackLayout = null;
    target.mSettingsLayout = null;
    target.mAboutLayout = null;
    target.mLogoImg = null;
    target.mPhoneTv = null;
    target.mGarageRv = null;
    target.mNeedUpdateTv = null;
    target.baoxianImg = null;
    target.fuwuImg = null;
    target.mFwEndtime = null;

    // Detaching the listeners drops the views' references to the fragment through their click
    // handlers.
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
    view2131231015.setOnClickListener(null);
    view2131231015 = null;
    view2131231087.setOnClickListener(null);
    view2131231087 = null;
    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
    view2131231073.setOnClickListener(null);
    view2131231073 = null;
    view2131231297.setOnClickListener(null);
    view2131231297 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
  }
}
