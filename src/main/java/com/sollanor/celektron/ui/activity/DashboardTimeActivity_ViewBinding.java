/*
 * Connects DashboardTimeActivity to its layout. It looks up timeTv into mTime and gives img_back,
 * modifyTv and submit a debouncing click listener that forwards to onViewClicked. The three
 * clicked views are kept in fields so that unbind can detach their listeners later. unbind clears
 * target first, so a second call throws IllegalStateException.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class DashboardTimeActivity_ViewBinding implements Unbinder {
  private DashboardTimeActivity target;

  private View view2131296456;

  private View view2131296997;

  private View view2131297225;

  public DashboardTimeActivity_ViewBinding(DashboardTimeActivity target) {
    // When only the activity is given, the lookup searches the window's decor view, which contains
    // the content set through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardTimeActivity_ViewBinding(final DashboardTimeActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when timeTv is missing or is not a TextView, and the description string
    // names the field in that error.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131296456 = view;
    // The debouncing listener filters repeated clicks before doClick runs, on top of the
    // fast-click check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyTv, "method 'onViewClicked'");
    view2131296997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DashboardTimeActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;

    // Removing each listener drops the anonymous class that captured target, so the view no longer
    // refers to the activity.
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296997.setOnClickListener(null);
    view2131296997 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
  }
}
