/*
 * Backs a grid of feedback pictures in which each FeedbackPic's state picks the tile. State 0
 * shows the add-button image. State 1 loads the item's picture and shows a delete icon. The list
 * handed to the constructor is kept as is, not copied, so setList and append change the caller's
 * list too. A tap on any tile posts a PicClickEvent with that tile's position on the default
 * EventBus, and handling is left to subscribers.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.UILApplication;
import com.sollanor.celektron.bean.FeedbackPic;
import com.sollanor.celektron.event.PicClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackPicAdapter extends RecyclerView.Adapter<FeedbackPicAdapter.AdviceViewHolder> {
    private Context mContext;
    /**
     * The default list is replaced by whatever the constructor receives; getItemCount treats a
     * null list as empty.
     */
    private List<FeedbackPic> mList = new ArrayList<>();

    public FeedbackPicAdapter(Context context, List<FeedbackPic> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 重置
     */
    public void setList(List<FeedbackPic> socialList) {
        // The old items are removed by append, which reports their removal. A null argument leaves
        // the adapter with no items.
        append(socialList == null ? new ArrayList<FeedbackPic>() : socialList);
    }

    /**
     * 更新刷新
     */
    public void append(List<FeedbackPic> socialList) {
        if (null != socialList) {
            int preSize = mList.size();
            // The copy is taken before the clear because the argument may be mList itself; without
            // it setList(mList) would clear the source and insert nothing.
            List<FeedbackPic> newItems = new ArrayList<>(socialList);
            mList.clear();
            // Removal is reported before the new items are added, so the view sees the count fall
            // to 0 and then rise. For example, 3 old items and 2 new ones give a removal of range
            // 0–3 and then an insertion of range 0–2.
            notifyItemRangeRemoved(0, preSize);
            mList.addAll(newItems);
            notifyItemRangeInserted(0, newItems.size());
        }
    }

    @Override
    public AdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_gridview, parent, false);

        return new AdviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdviceViewHolder holder, final int position) {


        // Any state other than 0 or 1 touches no view, so a recycled holder keeps what its last
        // binding set.
        int state = mList.get(position).getState();

        if (state == 0) {
            holder.picImv.setVisibility(View.VISIBLE);
            holder.delImv.setVisibility(View.GONE);
            holder.picImv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.album_add_btn));
        } else if (state == 1) {
            holder.picImv.setVisibility(View.VISIBLE);
            holder.delImv.setVisibility(View.VISIBLE);

            // The image is loaded into picImv from the item's URL by the application-wide loader.
            UILApplication.LoadImage(mList.get(position).getImgUrl(), holder.picImv);
        }

    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class AdviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_feedback_gridview)
        ImageView picImv;
        @BindView(R.id.img_feedback_gridview_del)
        ImageView delImv;


        public AdviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the tap happens, so it follows later inserts and
                    // removals rather than the position at bind time.
                    EventBus.getDefault().post(new PicClickEvent(getAdapterPosition()));
                }
            });

        }
    }
}
