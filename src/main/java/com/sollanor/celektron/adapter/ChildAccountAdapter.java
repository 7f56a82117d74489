/*
 * Shows child accounts in a plain RecyclerView adapter, one item_child_account row each, with a
 * contact line and a name line. Row clicks are reported by adapter position to an
 * OnItemClickListener. The list passed to the constructor is kept as is, so setList clears and
 * refills that same list object, which also changes it for the caller.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.Account;

import java.util.ArrayList;
import java.util.List;

public class ChildAccountAdapter extends RecyclerView.Adapter<ChildAccountAdapter.ViewHolder> {
    private List<Account.ChildBean> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public ChildAccountAdapter(List<Account.ChildBean> list, Context mContext) {
        this.mList = list;
        this.mContext = mContext;
    }

    public void setList(List<Account.ChildBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The phone is shown unless it is null or empty. In that case the email takes its place,
        // even if the email is empty too.
        holder.mDriverPhoneTv.setText(TextUtils.isEmpty(mList.get(position).getPhone()) ? mList.get(position).getEmail() : mList.get(position).getPhone());
        // A nickname wins when it is non-null and non-empty; otherwise the owner info is shown.
        if (mList.get(position).getNickName() != null && !mList.get(position).getNickName().isEmpty())
            holder.mDriverNameTv.setText(mList.get(position).getNickName());
        else
            holder.mDriverNameTv.setText(mList.get(position).getOwnerInfo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it stays right after items move.
                // setOnItemClickListener must be called before any row is clicked, since the
                // listener is invoked without a null check.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible through the constructor, counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_driver_phone)
        TextView mDriverPhoneTv;
        @BindView(R.id.tv_driver_name)
        TextView mDriverNameTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
