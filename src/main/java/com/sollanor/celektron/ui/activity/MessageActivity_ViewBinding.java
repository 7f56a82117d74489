/*
 * Binds MessageActivity's back arrow, its four radio buttons and its ViewPager to the activity's
 * fields, and routes clicks on the arrow and the buttons to onViewClicked. Each clickable view is
 * looked up, cast into its field, kept in a private field of this class, and given a debounced
 * click listener. unbind reverses this: it drops the target, nulls the activity's fields and
 * detaches every listener, and it may be called only once.
 */
package com.sollanor.celektron.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * These references exist only so that unbind can remove the click listeners it installed.
   */
  private View imgBackView;
  private View rbScooterView;
  private View rbNoticeView;
  private View rbActivityView;
  private View rbOtherView;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // With no explicit root, views are searched for under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is not in the layout, and the text names the
    // field and method for that error message; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, and the listener
    // passes the clicked view on so that onViewClicked can switch on its id.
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
    // The pager gets no listener here, because MessageActivity sets its own adapter and page
    // listener.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of working
    // on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rbScooter = null;
    target.rbNotice = null;
    target.rbActivity = null;
    target.rbOther = null;
    target.mViewPager = null;

    // The listeners hold the activity, so they are removed along with the view references.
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
