/*
 * Shows ride records in the quick-adapter base class, which owns the data list and calls convert
 * for each row. setList either starts over or appends, depending on the page number, which suits
 * paged loading. convert fills distance, duration and speed the same way as the other route list.
 * Each address stored as a "longitude,latitude" pair is turned into a place name through
 * SimplePlaceUtils, and any other address text is shown as it is.
 */
package com.sollanor.celektron.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.maps.model.LatLng;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.SimplePlaceUtils;

import java.util.List;

public class RouteRecordAdapter extends BaseQuickAdapter<RouteRecord.RecordsBean, BaseViewHolder> {

    public RouteRecordAdapter() {
        super(R.layout.item_route);
    }

    /**
     * Page 1 or below (including 0 or negative) replaces all rows; any higher page adds the rows
     * after the existing ones.
     */
    public void setList(List<RouteRecord.RecordsBean> list, int pageNo) {
        if (pageNo <= 1) {
            setNewData(list);
        } else {
            addData(list);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RouteRecord.RecordsBean item) {

        holder.getAdapterPosition();
        // Unlike the other route adapter, every row sets up its own date header here without
        // comparing it with the previous row.
        holder.setGone(R.id.catalog_layout, true);
        holder.setText(R.id.tv_date, DateUtil.stampToUtc2(item.getGmtStart()));
        // The weekday is filled only when the header ended up visible, and this overload takes the
        // row's Context.
        if (holder.getView(R.id.catalog_layout).getVisibility() == View.VISIBLE) {
            holder.setText(R.id.tv_week, DateUtil.stampToWeek(item.getGmtStart(),holder.itemView.getContext()));
        }
        String str = String.format("%.2f", item.getRidingMileage() / 1000d);
        holder.setText(R.id.mileageTv, String.format(mContext.getResources().getString(R.string.mileage_text), str));
        // Duration comes from the timestamps in milliseconds converted to whole seconds, then
        // formatted by calculateTime; for example, 90,500 ms gives 90 s, shown as "00:01:30".
        long second = (item.getGmtEnd() - item.getGmtStart()) / 1000;
        holder.setText(R.id.timeSpendTv, calculateTime(second));
        // 仅在骑行时间不为0时计算速度
        if (item.getRidingTime() != 0) {
            // Mileage per second of riding time times 3.6; for example, 5000 over 1,200,000 ms
            // gives 15.00. The zero check prevents division by zero.
            double mSpeed = item.getRidingMileage() / (item.getRidingTime() / 1000.0) * 3.6;
            String speed = String.format("%.2f", mSpeed);
            holder.setText(R.id.speedTv, String.format(mContext.getResources().getString(R.string.speed_text), speed));
        } else {
            holder.setText(R.id.speedTv, "");
        }

        // Each address has its own try. If parsing one fails, its text stays empty for this row.
        holder.setText(R.id.tv_start, "");
        holder.setText(R.id.tv_end, "");
        try{
            if (!TextUtils.isEmpty(item.getAddressStart())) {
                String[] arrStr = item.getAddressStart().split(",");
                if (arrStr.length > 1) {
                    // The first part is read as longitude and the second as latitude, while LatLng
                    // takes latitude first; "113.9,22.5" becomes LatLng(22.5, 113.9). Parts after
                    // the second are ignored.
                    double longitude = Double.parseDouble(arrStr[0]);
                    double latitude = Double.parseDouble(arrStr[1]);
                    LatLng LatLng = new LatLng(latitude, longitude);
                    String simpleAddress = SimplePlaceUtils.getInstance().getGeoCoder(mContext, LatLng);
                    // An empty geocoder result leaves the start text empty.
                    if (!TextUtils.isEmpty(simpleAddress)) {
                        holder.setText(R.id.tv_start, simpleAddress);
                    }
                } else {
                    // Text without a comma is taken to be a readable address and shown unchanged.
                    holder.setText(R.id.tv_start, item.getAddressStart());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // The end address follows the same rules as the start: a coordinate pair goes to the
            // geocoder, and plain text is shown as it is.
            if (!TextUtils.isEmpty(item.getAddressEnd())) {
                String[] arrStr = item.getAddressEnd().split(",");
                if (arrStr.length > 1) {
                    double longitude = Double.parseDouble(arrStr[0]);
                    double latitude = Double.parseDouble(arrStr[1]);
                    LatLng LatLng = new LatLng(latitude, longitude);
                    String simpleAddress = SimplePlaceUtils.getInstance().getGeoCoder(mContext, LatLng);
                    if (!TextUtils.isEmpty(simpleAddress)) {
                        holder.setText(R.id.tv_end, simpleAddress);
                    }
                } else {
                    holder.setText(R.id.tv_end, item.getAddressEnd());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * 将秒数格式化为 时:分:秒
     */
    public String calculateTime(long time) {
        // Same two-digit hour:minute:second formatting as in RouteAdapter, for example 59 gives
        // "00:00:59".
        StringBuilder sb = new StringBuilder();
        sb.append(time / 3600 < 10 ? "0" + time / 3600 : time / 3600).append(":")
                .append(time % 3600 / 60 < 10 ? "0" + time % 3600 / 60 : time % 3600 / 60).append(":")
                .append(time % 60 < 10 ? "0" + time % 60 : time % 60);
        return sb.toString();
    }
}
