package com.sollanor.celektron.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.StringUtil;

import java.util.List;

/**
 * Warning messages for the scooter, each with content and creation time.
 */
public class EbikeWarningAdapter extends BaseQuickAdapter<HomeMessage, BaseViewHolder> {
    public EbikeWarningAdapter() {
        super(R.layout.item_ebike_overview_warning);
    }
    public void setList(List<HomeMessage> list) {
        setNewData(list);
    }
    /**
     * Empties the current data in place, then re-sets it so the list redraws as empty.
     */
    public void clearList() {
        List<HomeMessage> curList = getData();
        curList.clear();
        setNewData(curList);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeMessage item) {
        // With neither nickname nor device number, or content shorter than 7 characters, the raw
        // content is shown. Otherwise a non-null nickname wins, even if empty, over the device number.
        if (!StringUtil.isEmpty(item.getContent())) {
            if((TextUtils.isEmpty(item.getNickName()) && TextUtils.isEmpty(item.getDeviceNo())) || item.getContent().length() < 7)
                helper.setText(R.id.warningContent, item.getContent());
            else
                helper.setText(R.id.warningContent, setContent(item.getContent(), item.getNickName() != null ? item.getNickName() : item.getDeviceNo()));
        }
        // A createTime of 0 leaves the time view untouched.
        if (item.getCreateTime() != 0) {
            helper.setText(R.id.warningTime, DateUtil.stampToUtc2(item.getCreateTime()));
        }
    }

    // Inserts the bracketed identification after the first 7 characters of the content
    private String setContent(String originContent, String identification) {
        // Content must have at least 7 characters or substring throws. Example: "ABCDEFGHIJ" with
        // "X" gives "ABCDEFG【X】HIJ".
        return originContent.substring(0, 7) + "【" + identification + "】" + originContent.substring(7);
    }
}
