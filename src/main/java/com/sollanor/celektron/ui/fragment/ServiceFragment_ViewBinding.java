/*
 * Connects ServiceFragment's two TextView fields and five click targets in the inflated layout,
 * routing every click to onViewClicked, which tells the targets apart by view id. The click views
 * are kept in fields only so unbind can remove their listeners and drop the references, and unbind
 * may run only once.
 */
package com.sollanor.celektron.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  private View contactView;
  private View tutorialView;
  private View handbookView;
  private View insuranceView;
  private View intelligentServiceView;

  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted description names the field in that error.
    target.mInsuranceTv = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'mInsuranceTv'", TextView.class);
    target.mIntelligentServiceTv = Utils.findRequiredViewAsType(source, R.id.tv_intelligent_service, "field 'mIntelligentServiceTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    contactView = view;
    // DebouncingOnClickListener ignores a click posted while an earlier one from any bound view is
    // still pending, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tutorial, "method 'onViewClicked'");
    tutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_handbook, "method 'onViewClicked'");
    handbookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_insurance, "method 'onViewClicked'");
    insuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_intelligent_service, "method 'onViewClicked'");
    intelligentServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInsuranceTv = null;
    target.mIntelligentServiceTv = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the released fragment.
    contactView.setOnClickListener(null);
    contactView = null;
    tutorialView.setOnClickListener(null);
    tutorialView = null;
    handbookView.setOnClickListener(null);
    handbookView = null;
    insuranceView.setOnClickListener(null);
    insuranceView = null;
    intelligentServiceView.setOnClickListener(null);
    intelligentServiceView = null;
  }
}
