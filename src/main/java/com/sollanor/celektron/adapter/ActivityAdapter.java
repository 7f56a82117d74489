/*
 * Shows paged notice records in a list, one item_activity row each, with the content, the title,
 * the publish time formatted by DateUtil, and a theme image loaded through UILApplication. setList
 * either replaces the data for the first page or appends for later pages. The inner ViewHolder
 * declares ButterKnife bindings for the same four views, while convert fills rows through
 * BaseViewHolder lookups by id.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.UILApplication;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<Message.RecordsBean, BaseViewHolder> {

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;
    private Context context;

    private List<Message.RecordsBean> list = new ArrayList<>();

    public ActivityAdapter() {
        super(R.layout.item_activity);
    }


    /**
     * 设置分页的数据，相当于setData方法
     * 将新的数据进行分页，然后通知改变适配器进行局部刷新
     *
     * @param list
     * @param page
     */
    public void setList(List<Message.RecordsBean> list, int page) {
        //当是第一页的时候相当于单纯的setData方法
        if (page <= 1) {
            // Any page number of 1 or less, including 0 or a negative value, resets the list. For
            // example, page 1 replaces the rows and page 2 appends to what page 1 loaded.
            setNewData(list);
        } else {
            //否则相当于添加分页数据
            //相当于把传入的数据直接拼接到原有数据后面
            addData(list);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Message.RecordsBean item) {
        helper.setText(R.id.tv_content, item.getNoticeDescription())
                .setText(R.id.tv_create_time, DateUtil.stampToUtc2(item.getPublishTime()))
                .setText(R.id.tv_title, item.getNoticeTitle());
        // The image view is fetched on its own because the image is loaded by UILApplication
        // rather than set through the helper's chain.
        ImageView ivCover = helper.getView(R.id.img_pic);
        UILApplication.LoadImage(item.getNoticeThemeImage(), ivCover);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_pic)
        ImageView imgPic;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
