/*
 * Shows paged notices on BaseQuickAdapter, using the item_normal_message layout. A page of 1 or
 * less replaces the data, and any later page appends to it. convert writes the description, the
 * formatted publish time and the title into each row by view id.
 */
package com.sollanor.celektron.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.util.DateUtil;

import java.util.List;

public class NormalMessageAdapter extends BaseQuickAdapter<Message.RecordsBean, BaseViewHolder> {

    public NormalMessageAdapter() {
        super(R.layout.item_normal_message);
    }

    /**
     * 更新刷新
     */
    public void setList(List<Message.RecordsBean> socialList, int page) {
        // A page of 0 or below counts as the first page, so it replaces the data instead of
        // appending.
        if (page <= 1) {
            setNewData(socialList);
        } else {
            addData(socialList);
        }

    }


    @Override
    protected void convert(BaseViewHolder helper, Message.RecordsBean item) {

        helper.setText(R.id.tv_content, item.getNoticeDescription());
        helper.setText(R.id.tv_create_time, DateUtil.stampToUtc2(item.getPublishTime()));
        helper.setText(R.id.tv_title, item.getNoticeTitle());

    }

    /**
     * Binds the same three ids through ButterKnife, while convert reaches the views through
     * BaseViewHolder ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
