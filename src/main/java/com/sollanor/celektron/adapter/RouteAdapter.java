/*
 * Renders a list of ride records, one card per ride, with a date header that appears only where
 * the day changes from the row above. The list is replaced wholesale through setList or append,
 * and each bind reads the current row and the previous one, so the rows' order decides where
 * headers appear. Each card shows distance, elapsed time from the start and end timestamps,
 * average speed and the two addresses. A click reports the row's position to a listener that must
 * be registered beforehand.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {

    private Context context;

    private List<RouteRecord.RecordsBean> list = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * The adapter keeps the caller's list object rather than a copy, so a later append clears and
     * refills that same list the caller holds.
     */
    public RouteAdapter(List<RouteRecord.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Despite the name append, this replaces the whole list, so setList and append behave the
     * same.
     */
    public void setList(List<RouteRecord.RecordsBean> list) {
        append(list);
    }

    /**
     * A null argument is ignored and leaves the current rows in place. Otherwise all old rows are
     * announced as removed and then all new rows as inserted; for example, 5 old and 3 new rows
     * give a removal of range (0, 5) and an insertion of range (0, 3).
     */
    public void append(List<RouteRecord.RecordsBean> list) {
        if (list != null) {
            int start = this.list.size();
            this.list.clear();
            notifyItemRangeRemoved(0, start);
            this.list.addAll(list);
            notifyItemRangeInserted(0, this.list.size());
        }
    }

    @Override
    public RouteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteAdapter.ViewHolder holder, final int position) {

        // The first row has no earlier row to compare with, so it always shows the header with its
        // date.
        if (position == 0) {
            holder.mCatalogLayout.setVisibility(View.VISIBLE);
            holder.mDateTv.setText(DateUtil.stampToUtc2(list.get(position).getGmtStart()));
        } else {
            //比较此条数据的时间与上条数据的时间
            String lastStartTime = DateUtil.stampToData(list.get(position - 1).getGmtStart());
            String startTime = DateUtil.stampToData(list.get(position).getGmtStart());
            // Both timestamps are compared as formatted day strings, so two rides on the same day
            // share one header and only the first of them shows it.
            if (startTime.equals(lastStartTime)) {
                holder.mCatalogLayout.setVisibility(View.GONE);
            } else {
                holder.mCatalogLayout.setVisibility(View.VISIBLE);
                holder.mDateTv.setText(DateUtil.stampToUtc2(list.get(position).getGmtStart()));
            }
        }
        // The weekday is written only for rows whose header is shown; on hidden headers the text
        // is left as the recycled view had it.
        if (holder.mCatalogLayout.getVisibility() == View.VISIBLE) {
            holder.mWeek.setText(DateUtil.stampToWeek(list.get(position).getGmtStart()));
        }
        // The mileage is divided by 1000 and rounded to two decimals; for example, 12345 becomes
        // "12.35" before it is inserted into the mileage template.
        String str = String.format("%.2f", list.get(position).getRidingMileage() / 1000d);
        holder.mileageTv.setText(String.format(context.getResources().getString(R.string.mileage_text), str));
        Log.e("TAG", DateUtil.stampToTime(list.get(position).getGmtStart()) + " - " + DateUtil.stampToTime(list.get(position).getGmtEnd()));
        // Elapsed time comes from the end and start timestamps in milliseconds, not from
        // getRidingTime; a difference of 3,725,000 gives 3725 seconds, shown as "01:02:05".
        long second = (list.get(position).getGmtEnd() - list.get(position).getGmtStart()) / 1000;
        holder.timeSpendTv.setText(calculateTime(second));
        // 仅在骑行时间不为0时计算速度
        if (list.get(position).getRidingTime() != 0) {
            // The speed is mileage over riding time in seconds, times 3.6 (3600/1000). For
            // example, 5000 over 1,200,000 ms is 5000 / 1200 × 3.6 = 15.00. The zero check above
            // keeps this from dividing by zero.
            double mSpeed = list.get(position).getRidingMileage() / (list.get(position).getRidingTime() / 1000.0) * 3.6;
            String speed = String.format("%.2f", mSpeed);
            holder.speedTv.setText(String.format(context.getResources().getString(R.string.speed_text), speed));
        } else {
            holder.speedTv.setText("");
        }
        holder.mStartTv.setText(list.get(position).getAddressStart());
        holder.mEndTv.setText(list.get(position).getAddressEnd());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The listener is called without a
                // null check, so setOnItemClickListener must run before any row can be clicked.
                mOnItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        TextView mDateTv;
        @BindView(R.id.tv_week)
        TextView mWeek;
        @BindView(R.id.tv_start)
        TextView mStartTv;
        @BindView(R.id.tv_end)
        TextView mEndTv;
        @BindView(R.id.mileageTv)
        TextView mileageTv;
        @BindView(R.id.timeSpendTv)
        TextView timeSpendTv;
        @BindView(R.id.speedTv)
        TextView speedTv;
        @BindView(R.id.catalog_layout)
        RelativeLayout mCatalogLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 将秒数格式化为 时:分:秒
     */
    public String calculateTime(long time) {
        // Hours, minutes and seconds are each padded to two digits; 3725 gives "01:02:05". Hours
        // are not capped, so 360000 seconds prints "100:00:00".
        StringBuilder sb = new StringBuilder();
        sb.append(time / 3600 < 10 ? "0" + time / 3600 : time / 3600).append(":")
                .append(time % 3600 / 60 < 10 ? "0" + time % 3600 / 60 : time % 3600 / 60).append(":")
                .append(time % 60 < 10 ? "0" + time % 60 : time % 60);
        return sb.toString();
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
