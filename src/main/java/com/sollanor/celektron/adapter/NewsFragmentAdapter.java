/*
 * Builds news cards on BaseQuickAdapter, which inflates item_newsfragment for every row and calls
 * convert with each record. setList replaces the data with setNewData, and append adds to it with
 * addData. Both then point the list field at the adapter's current data. convert loads the cover
 * through Glide and fills the intro, time and title. It also shows or hides the top badge.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.NewsListBean;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.StringUtil;
import com.sollanor.celektron.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentAdapter extends BaseQuickAdapter<NewsListBean.RecordsBean, BaseViewHolder> {


    private Context context;
    private List<NewsListBean.RecordsBean> list = new ArrayList<>();

    public NewsFragmentAdapter() {
        // The layout passed here is used for every row.
        super(R.layout.item_newsfragment);
    }

    /**
     * 重置
     */
    public void setList(List<NewsListBean.RecordsBean> socialList) {

        setNewData(socialList);
        // list becomes the list that getData returns, so it tracks the adapter's data rather than
        // the argument.
        list = getData();
    }


    /**
     * 更新刷新
     */
    public void append(List<NewsListBean.RecordsBean> socialList) {
        if (null != socialList) {

            addData(socialList);
        }
        // The list field is refreshed even when the argument is null and nothing was added.
        list = getData();

    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListBean.RecordsBean item) {

        ImageView img = helper.getView(R.id.collectionImg);
        // The cover path is appended to a fixed server prefix, and the image is drawn with
        // GlideRoundTransform. If loading fails, shouchang_bg_2 is shown instead.
        Glide.with(mContext).load("http://www.scooter-news.example:8051/mars/static" + item.getNewsCoverUrl())
                .transform(new GlideRoundTransform())
                .error(mContext.getResources().getDrawable(R.drawable.shouchang_bg_2))
                .into(img);

        // An empty intro or title clears the text view, so a recycled card does not keep the
        // earlier text.
        if (!StringUtil.isEmpty(item.getNewsBriefIntroduction())) {
            helper.setText(R.id.tv_content, item.getNewsBriefIntroduction());
        } else {
            helper.setText(R.id.tv_content, "");
        }
        // publishTime is formatted by DateUtil.stampToUtc2.
        helper.setText(R.id.tv_create_time, DateUtil.stampToUtc2(item.getPublishTime()));
        if (!StringUtil.isEmpty(item.getNewsTitle())) {
            helper.setText(R.id.tv_title, item.getNewsTitle());

        } else {
            helper.setText(R.id.tv_title, "");
        }
        // With true, setGone shows tv_top, and with false it hides it, so only rows with isTop
        // equal to 1 carry the badge.
        if (item.getIsTop() == 1) {
            helper.setGone(R.id.tv_top, true);
        } else {
            helper.setGone(R.id.tv_top, false);
        }


    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;
}
