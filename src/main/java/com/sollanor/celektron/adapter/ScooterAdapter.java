/*
 * Lists vehicles in a RecyclerView, one row per vehicle, showing a name, an identifier, an owner
 * badge and a picture loaded with Glide. Data is replaced as a whole through setList or append,
 * with remove and insert notifications. Clicks report the row's current adapter position to a
 * listener that callers must register first.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.Ebike;

import java.util.ArrayList;
import java.util.List;

public class ScooterAdapter extends RecyclerView.Adapter<ScooterAdapter.ViewHolder> {

    private Context context;

    private List<Ebike> list = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * The given list is kept by reference, so append later clears and refills the caller's own
     * list.
     */
    public ScooterAdapter(List<Ebike> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<Ebike> list) {
        append(list);
    }

    /**
     * A null list is ignored; otherwise every old row is reported removed, for example range (0,
     * 4), and then all new rows inserted, for example range (0, 2).
     */
    public void append(List<Ebike> list) {
        if (list != null) {
            int start = this.list.size();
            this.list.clear();
            notifyItemRangeRemoved(0, start);
            this.list.addAll(list);
            notifyItemRangeInserted(0, this.list.size());
        }
    }

    @Override
    public ScooterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scooter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ScooterAdapter.ViewHolder holder, final int position) {
        // The nickname is shown when it is non-null and non-empty; otherwise the row falls back to
        // the car model.
        if (list.get(position).getNickName() != null && !list.get(position).getNickName().isEmpty()) {
            holder.mModel.setText(list.get(position).getNickName());
        } else {
            holder.mModel.setText(list.get(position).getCarModel());
        }
        holder.mDeviceNo.setText(list.get(position).getIdentifier());
        // Only the value 1 shows the owner badge; any other value hides it.
        if (list.get(position).getIsOwner() == 1) {
            holder.mOwner.setVisibility(View.VISIBLE);
        } else {
            holder.mOwner.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(list.get(position).getModelImageUrl())){
            // The stored image URL is a path that is appended to a fixed base address before Glide
            // loads it into the row's image.
            Glide.with(context).load("http://www.scooter-images.example:8051/mars/static" + list.get(position).getModelImageUrl()).into(holder.mCarImg);
        }else {
            // Without an image path, a bundled placeholder is set explicitly, so a reused view
            // does not keep the previous vehicle's picture.
            holder.mCarImg.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_yangli));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it reflects later inserts or removals. RecyclerView returns NO_POSITION (-1)
                // for a holder no longer in the adapter.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_model)
        TextView mModel;
        @BindView(R.id.tv_device_no)
        TextView mDeviceNo;
        @BindView(R.id.tv_owner)
        TextView mOwner;
        @BindView(R.id.carImg)
        ImageView mCarImg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
