/*
 * Lists Ebike entries in a popup, labelling each with its nickname, or with the car model when the
 * nickname is empty. The divider is hidden on the first row and shown on the others. The list is
 * shared with the caller and is rebuilt by setList and append. A tap passes the row's current
 * position to the registered listener.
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
import com.sollanor.celektron.bean.Ebike;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder> {

    private List<Ebike> list = new ArrayList<>();
    private Context context;

    public PopupAdapter(List<Ebike> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<Ebike> socialList) {
        // After this clear, append reports an empty removal. A null argument leaves the popup with
        // no rows.
        int preSize = list.size();
        list.clear();
        notifyItemRangeRemoved(0, preSize);
        append(socialList);
    }

    public void append(List<Ebike> socialList) {
        if (null != socialList) {
            int preSize = list.size();
            list.clear();
            notifyItemRangeRemoved(0, preSize);
            // The argument must not be the adapter's own list, because that list is cleared just
            // before addAll.
            list.addAll(socialList);
            notifyItemRangeInserted(0, socialList.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_popup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set the divider's visibility, so a recycled row that moves to the top or
        // away from it gets the right divider.
        if (position == 0){
            holder.stroke.setVisibility(View.GONE);
        }else {
            holder.stroke.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getNickName()!=null&&!list.get(position).getNickName().isEmpty()){
            holder.mModel.setText(list.get(position).getNickName());
        }else {
            holder.mModel.setText(list.get(position).getCarModel());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // holder is final so the listener can read getAdapterPosition at tap time; the
                // listener must already be set.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_model)
        TextView mModel;
        @BindView(R.id.stroke)
        View stroke;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
