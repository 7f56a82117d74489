/*
 * Lists collected news records, one item_collections row each. Each row has a cover image loaded
 * by Glide through GlideRoundTransform, with a fallback drawable on error, plus intro, date and
 * title texts. setList replaces the data and append adds to it, skipping a null list. Both then
 * point the local list field at the adapter's data.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.util.StringUtil;
import com.sollanor.celektron.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class CollectionsAdapter extends BaseQuickAdapter<News.RecordsBean, BaseViewHolder> {

    private Context context;
    private List<News.RecordsBean> list = new ArrayList<>();
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;


    public CollectionsAdapter() {
        super(R.layout.item_collections);
    }

    public void setList(List<News.RecordsBean> list) {
        // getData returns the adapter's backing list, so list afterwards refers to the same data
        // the rows show.
        setNewData(list);
        this.list = getData();
    }

    public void append(List<News.RecordsBean> list) {
        if (list != null)
            addData(list);
        this.list = getData();
    }

    /**
     * Each text field is set every time, even to an empty string. Otherwise a recycled row would
     * keep the previous item's text.
     */
    @Override
    protected void convert(BaseViewHolder helper, News.RecordsBean item) {
        //  Glide 加载圆角图片的方案
        ImageView ivCover = helper.getView(R.id.collectionImg);
        ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                .load("http://www.app-server.example:8051/mars/static" + item.getImageUrl())
                .transform(new GlideRoundTransform()))//设置圆角弧度
                .error(mContext.getResources().getDrawable(R.drawable.shouchang_bg_2)))
                .into(ivCover);
        // Empty fields clear the view's text.
        if (!StringUtil.isEmpty(item.getNewsIntro())) {
            helper.setText(R.id.tv_content, item.getNewsIntro());
        } else {
            helper.setText(R.id.tv_content, "");
        }
        if (!StringUtil.isEmpty(item.getDateFormat())) {
            helper.setText(R.id.tv_create_time, item.getDateFormat());
        } else {
            helper.setText(R.id.tv_create_time, "");
        }
        if (!StringUtil.isEmpty(item.getNewsTitle())) {
            helper.setText(R.id.tv_title, item.getNewsTitle());
        } else {
            helper.setText(R.id.tv_title, "");
        }
    }
}
