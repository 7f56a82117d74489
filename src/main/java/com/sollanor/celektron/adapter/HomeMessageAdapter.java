/*
 * Shows home messages as rows that carry content text, a formatted creation time and a name label.
 * The adapter holds the caller's list and changes it in place. setList and clearList refresh the
 * whole view with notifyDataSetChanged. append instead reports a ranged removal followed by a
 * ranged insertion. The name label falls back to the car model when the message has no nickname.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.ViewHolder> {

    private List<HomeMessage> list = new ArrayList<>();
    private Context context;

    public HomeMessageAdapter(List<HomeMessage> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The argument must not be null, since addAll is called on it. It must also be a different
     * list object from the adapter's own, because that list is cleared first.
     */
    public void setList(List<HomeMessage> socialList) {
        list.clear();
        list.addAll(socialList);
        notifyDataSetChanged();
    }
    public void clearList(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. Otherwise all old rows are reported removed, and the new rows
     * are reported inserted from index 0.
     */
    public void append(List<HomeMessage> socialList) {
        if (null != socialList) {
            int preSize = list.size();
            list.clear();
            notifyItemRangeRemoved(0, preSize);
            list.addAll(socialList);
            notifyItemRangeInserted(0, socialList.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_scooter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvContent.setText(list.get(position).getContent());
        // createTime goes through DateUtil.stampToUtc2 before it is shown.
        holder.tvTime.setText(DateUtil.stampToUtc2(list.get(position).getCreateTime()));
        // A null or empty nickname makes the row show getCarModel instead.
        if (list.get(position).getNickName()!=null&&!list.get(position).getNickName().isEmpty()){
            holder.tvNickname.setText(list.get(position).getNickName());
        }else {
            holder.tvNickname.setText(list.get(position).getCarModel());
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
