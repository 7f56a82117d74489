/*
 * Presents service plans as a single-choice list, where one radio button is checked according to
 * mCurrentPos. Tapping a radio button stores that row's position and redraws every row, so only
 * one stays checked; getCurrentPos lets callers read the choice. setList copies new plans into the
 * held list and keeps the choice unless it falls past the end. Each row shows the duration in
 * days, a price converted by AmountUtil with a "¥" prefix, the name and either an end date or a
 * no-expiry label.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.ServicePlans;
import com.sollanor.celektron.util.AmountUtil;
import com.sollanor.celektron.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ServicePlanAdapter extends RecyclerView.Adapter<ServicePlanAdapter.ViewHolder> {

    private Context context;

    private List<ServicePlans.RecordsBean> list = new ArrayList<>();

    /**
     * Index of the checked row. setList resets it to the first row when it falls past the new
     * list.
     */
    private int mCurrentPos = 0;//默认选中第一条

    private OnItemClickListener mOnItemClickListener;

    /**
     * The held list is the caller's own, and setList clears and refills it in place.
     */
    public ServicePlanAdapter(List<ServicePlans.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The argument must be non-null for addAll. For example, a choice at index 3 with a new list
     * of 2 plans resets to 0, while a choice at 1 stays at 1. An empty list also leaves 0, which
     * then points at no row.
     */
    public void setList(List<ServicePlans.RecordsBean> list) {
        this.list.clear();
        this.list.addAll(list);
        if (mCurrentPos >= this.list.size()) {
            mCurrentPos = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Callers reading this should check that the list is not empty, since it returns 0 even when
     * there are no rows.
     */
    public int getCurrentPos() {
        return mCurrentPos;
    }

    @Override
    public ServicePlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligent_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServicePlanAdapter.ViewHolder holder, final int position) {
        // The checked state is set on every bind because holders are reused; otherwise a recycled
        // button could show a stale check.
        if (mCurrentPos == position) {
            holder.mServicePlanRb.setChecked(true);
        } else {
            holder.mServicePlanRb.setChecked(false);
        }

        holder.mServiceDaysTv.setText(new StringBuilder().append(list.get(position).getFlowTime()).append(context.getResources().getString(R.string.day)));
        try {
            // The price is passed as a string to changeF2Y. If that throws, the price text is not
            // set during this bind.
            holder.mServicePriceTv.setText(new StringBuilder().append("¥").append(AmountUtil.changeF2Y(String.valueOf(list.get(position).getPrice()))));
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.mServiceNameTv.setText(list.get(position).getServiceName());
        // A zero end timestamp means the plan has no end date, so the no-expiry string is shown
        // instead of a date.
        if(list.get(position).getGmtEnd() == 0){
            holder.mServiceTimeTv.setText(context.getResources().getString(R.string.valid_long));
        }else {
            holder.mServiceTimeTv.setText(DateUtil.stampToData(list.get(position).getGmtEnd()));
        }
        // Only the radio button reacts, not the whole row. The bound position becomes the choice,
        // and a full refresh unchecks the previously chosen row.
        holder.mServicePlanRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPos = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rb_service_plan)
        RadioButton mServicePlanRb;
        @BindView(R.id.tv_service_price)
        TextView mServicePriceTv;
        @BindView(R.id.tv_service_days)
        TextView mServiceDaysTv;
        @BindView(R.id.tv_service_name)
        TextView mServiceNameTv;
        @BindView(R.id.tv_service_time)
        TextView mServiceTimeTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
