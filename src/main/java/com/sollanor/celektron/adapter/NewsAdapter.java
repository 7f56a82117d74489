/*
 * Lists news records, each row showing the title, the intro and a pre-formatted date. The list is
 * shared with the caller. setList empties it and hands off to append, which reports a ranged
 * removal and then a ranged insertion. A tap on a row passes its position to the listener
 * registered through setOnItemClickListener.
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
import com.sollanor.celektron.bean.News;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private List<News.RecordsBean> list = new ArrayList<>();
    private Context context;

    public NewsAdapter(List<News.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * 重置
     */
    public void setList(List<News.RecordsBean> socialList) {
        // After this clear, append reads a size of 0, so its removal notice covers no items. A
        // null argument leaves the list empty.
        int preSize = list.size();
        list.clear();
        notifyItemRangeRemoved(0, preSize);
        append(socialList);
    }

    /**
     * 更新刷新
     */
    public void append(List<News.RecordsBean> socialList) {
        if (null != socialList) {
            int preSize = list.size();
            list.clear();
            notifyItemRangeRemoved(0, preSize);
            // The new list must be a separate object, because the adapter's own list was just
            // cleared.
            list.addAll(socialList);
            notifyItemRangeInserted(0, socialList.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mContentTv.setText(list.get(position).getNewsIntro());
        holder.mCreateTimeTv.setText(list.get(position).getDateFormat());
        holder.mTitleTv.setText(list.get(position).getNewsTitle());
        // A new listener replaces the old one on every bind, and it captures the position from
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any row is tapped, since it is called directly
                // here.
                mOnItemClickListener.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.tv_create_time)
        TextView mCreateTimeTv;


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
