/*
 * Lists area names, one item_area row per AreaBean. setList replaces the data and append adds to
 * it, with a null list leaving the data unchanged. Both then point the local list field at the
 * adapter's own data, so it follows what the rows show.
 */
package com.sollanor.celektron.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {


    private Context context;
    private List<AreaBean> list = new ArrayList<>();
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;

    public AreaAdapter() {
        super(R.layout.item_area);
    }

    public void setList(List<AreaBean> list) {
        setNewData(list);
        this.list = getData();
    }

    public void append(List<AreaBean> list) {
        if (list != null)
            addData(list);
        this.list = getData();
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean item) {
        helper.setText(R.id.areaTv, item.getAreaName());
    }
}
