/*
 * Shows a list of Mete entries, each as its key text plus a status icon. A value of 1 selects
 * icon_yc and one text color. Every other value selects icon_zc and a second color. setList clears
 * the rows and then hands off to append, which rebuilds the rows with ranged removal and insertion
 * notices. The list passed in is the one the adapter edits.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.Mete;

import java.util.ArrayList;
import java.util.List;

public class MeteAdapter extends RecyclerView.Adapter<MeteAdapter.ViewHolder> {

    private List<Mete> list = new ArrayList<>();
    private Context context;

    public MeteAdapter(List<Mete> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * 重置
     */
    public void setList(List<Mete> socialList) {
        // The clear here makes append see a size of 0 and report an empty removal. A null argument
        // therefore still leaves the list empty, because append skips null.
        int preSize = list.size();
        list.clear();
        notifyItemRangeRemoved(0, preSize);
        append(socialList);
    }

    /**
     * 更新刷新
     */
    public void append(List<Mete> socialList) {
        if (null != socialList) {
            int preSize = list.size();
            list.clear();
            notifyItemRangeRemoved(0, preSize);
            // The argument must be a different object from the adapter's list, because the clear
            // runs before addAll.
            list.addAll(socialList);
            notifyItemRangeInserted(0, socialList.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mete, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mKeyTv.setText(list.get(position).getKey());
        // Both branches set the color and the icon, so a recycled row never keeps its previous
        // look; 0, 2 or any other value takes the else branch.
        if (list.get(position).getValue() == 1) {
            holder.mKeyTv.setTextColor(Color.parseColor("#f39700"));
            holder.mValueImg.setImageResource(R.drawable.icon_yc);
        } else {
            holder.mKeyTv.setTextColor(Color.parseColor("#666666"));
            holder.mValueImg.setImageResource(R.drawable.icon_zc);
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_key)
        TextView mKeyTv;
        @BindView(R.id.img_value)
        ImageView mValueImg;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
