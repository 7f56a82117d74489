/*
 * Binds the five views of a service-plan row: the selection radio button and the price, days, name
 * and validity texts. The constructor resolves and type-checks each by id. unbind releases them,
 * and it may run only once.
 */
package com.sollanor.celektron.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class ServicePlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicePlanAdapter.ViewHolder target;

  /**
   * Each lookup fails immediately if the plan row layout lacks that id or has another widget type
   * there, naming the field in the error.
   */
  public ServicePlanAdapter$ViewHolder_ViewBinding(ServicePlanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mServicePlanRb = Utils.findRequiredViewAsType(source, R.id.rb_service_plan, "field 'mServicePlanRb'", RadioButton.class);
    target.mServicePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'mServicePriceTv'", TextView.class);
    target.mServiceDaysTv = Utils.findRequiredViewAsType(source, R.id.tv_service_days, "field 'mServiceDaysTv'", TextView.class);
    target.mServiceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mServiceNameTv'", TextView.class);
    target.mServiceTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'mServiceTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ServicePlanAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw here rather than null the fields of a
    // released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServicePlanRb = null;
    target.mServicePriceTv = null;
    target.mServiceDaysTv = null;
    target.mServiceNameTv = null;
    target.mServiceTimeTv = null;
  }
}
