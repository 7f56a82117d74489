/*
 * Binds MessageFragment's six view fields and routes clicks from the back image and the four radio
 * buttons to onViewClicked, then undoes both on unbind. Each clickable view is also kept in a
 * field of its own so that unbind can remove its listener after the fragment's fields are cleared.
 * The pager is found last and gets no click listener.
 */
package com.sollanor.celektron.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Held only so that unbind can detach the click listeners set here.
   */
  private View imgBackView;
  private View rbScooterView;
  private View rbNoticeView;
  private View rbActivityView;
  private View rbOtherView;

  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, and castView then checks
    // the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butterknife's DebouncingOnClickListener ignores clicks that arrive before its re-enable task
    // runs on the main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_scooter, "field 'rbScooter' and method 'onViewClicked'");
    target.rbScooter = Utils.castView(view, R.id.rb_scooter, "field 'rbScooter'", RadioButton.class);
    rbScooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_notice, "field 'rbNotice' and method 'onViewClicked'");
    target.rbNotice = Utils.castView(view, R.id.rb_notice, "field 'rbNotice'", RadioButton.class);
    rbNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_activity, "field 'rbActivity' and method 'onViewClicked'");
    target.rbActivity = Utils.castView(view, R.id.rb_activity, "field 'rbActivity'", RadioButton.class);
    rbActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "field 'rbOther' and method 'onViewClicked'");
    target.rbOther = Utils.castView(view, R.id.rb_other, "field 'rbOther'", RadioButton.class);
    rbOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager needs no listener; it is only type-checked and assigned.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rbScooter = null;
    target.rbNotice = null;
    target.rbActivity = null;
    target.rbOther = null;
    target.mViewPager = null;

    // Listeners are removed so that the views no longer call back into the fragment after
    // unbinding, and the view references are dropped.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rbScooterView.setOnClickListener(null);
    rbScooterView = null;
    rbNoticeView.setOnClickListener(null);
    rbNoticeView = null;
    rbActivityView.setOnClickListener(null);
    rbActivityView = null;
    rbOtherView.setOnClickListener(null);
    rbOtherView = null;
  }
}
