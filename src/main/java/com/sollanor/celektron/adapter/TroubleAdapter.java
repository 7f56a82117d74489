package com.sollanor.celektron.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.Trouble;
import com.sollanor.celektron.util.DateUtil;

import java.util.List;

/**
 * Paged list of vehicle fault notices bound to item_trouble: the notice text and when it was raised.
 */
public class TroubleAdapter extends BaseQuickAdapter<Trouble.RecordsBean, BaseViewHolder> {

    public TroubleAdapter() {
        super(R.layout.item_trouble);
    }

    /**
     * Page 1 (or lower) replaces the rows; later pages are added after them.
     */
    public void setList(List<Trouble.RecordsBean> list, int page) {
        if (page <= 1) {
            setNewData(list);
        } else {
            addData(list);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Trouble.RecordsBean item) {
        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_create_time, DateUtil.stampToUtc2(item.getCreateTime()));
    }
}
