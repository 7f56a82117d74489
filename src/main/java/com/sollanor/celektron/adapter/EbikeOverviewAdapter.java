/*
 * Renders the e-bike overview modules, each EbikeOverviewItemBean a card whose title, image and
 * optional text depend on its module type. updateRidingContent finds the first RIDING item in the
 * current data and writes a riding summary into it. The summary is in miles when the stored
 * range_unit preference equals UNIT_MILE and uses the kilometre string otherwise. Only that row is
 * refreshed. convert fills a row only when the item's attach value is above zero.
 */
package com.sollanor.celektron.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.EbikeOverviewItemBean;
import com.sollanor.celektron.ui.activity.RangeSettingActivity;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EbikeOverviewAdapter extends BaseQuickAdapter<EbikeOverviewItemBean, BaseViewHolder> {


    /**
     * The caller chooses the layout, so it must contain moduleTitle, moduleContent,
     * moduleRightContent and moduleImg.
     */
    public EbikeOverviewAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setList(ArrayList<EbikeOverviewItemBean> list) {
        setNewData(list);

    }

    public void updateRidingContent(String totalDistance, String totalTime, String totalTimes) {
        List<EbikeOverviewItemBean> list = getData();
        // Only the first RIDING item is updated, because the break stops the loop after it. With
        // no RIDING item, nothing changes.
        for (int i = 0; i < list.size(); i++) {
            EbikeOverviewItemBean bean = list.get(i);
            if (bean.getType() != EbikeOverviewItemBean.MODULE_TYPE.RIDING)
                continue;

            // Without a context the summary string cannot be built, yet setData still runs and
            // rebinds the row with its previous text.
            if (mContext != null) {
                Log.e("TAG", String.format(mContext.getResources().getString(R.string.riding_data_left), totalDistance, totalTime, totalTimes));
                if (PrefUtil.getInt(mContext, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
                    // totalDistance must parse as a double here, or parseDouble throws. For
                    // example, "10" becomes 10.0 before kmToMi converts it, while the time and
                    // count pass through unchanged.
                    bean.setLeftContentString(String.format(mContext.getResources().getString(R.string.riding_data_left_mi), CommonUtil.kmToMi(Double.parseDouble(totalDistance)), totalTime, totalTimes));
                } else {
                    bean.setLeftContentString(String.format(mContext.getResources().getString(R.string.riding_data_left), totalDistance, totalTime, totalTimes));
                }
            }
            // setData stores the bean back at index i and refreshes that one row, which runs
            // convert for it again.
            setData(i, bean);
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EbikeOverviewItemBean item) {
        // Items with an attach value of zero or less are skipped entirely, so a recycled row keeps
        // whatever the previous item put into it.
        if (item.getIsAttach() > 0) {
            switch (item.getType()) {
                case TRAIL: {
                    helper.setText(R.id.moduleTitle, mContext.getResources().getString(R.string.track))
                            .setVisible(R.id.moduleContent, false)
                            .setVisible(R.id.moduleRightContent, false).setImageResource(R.id.moduleImg, R.drawable.bg_xcgj);
                    break;
                }
                case COURSE: {
                    helper.setText(R.id.moduleTitle, mContext.getResources().getString(R.string.tutorial))
                            .setVisible(R.id.moduleContent, false)
                            .setVisible(R.id.moduleRightContent, false).setImageResource(R.id.moduleImg, R.drawable.bg_xsjc);
                    break;
                }
                case RIDING: {
                    helper.setText(R.id.moduleTitle, mContext.getResources().getString(R.string.riding_data))
                            .setVisible(R.id.moduleContent, true)
                            .setVisible(R.id.moduleRightContent, false).setImageResource(R.id.moduleImg, R.drawable.bg_qxsj);

                    // A null or empty summary, as before updateRidingContent has run, hides the
                    // content line instead of showing blank text.
                    if (!StringUtil.isEmpty(item.getLeftContentString())) {
                        helper.setText(R.id.moduleContent, item.getLeftContentString());
                    } else
                        helper.setVisible(R.id.moduleContent, false);

                    break;
                }
                case SETTING: {
                    helper.setText(R.id.moduleTitle, mContext.getResources().getString(R.string.scooter_settings))
                            .setVisible(R.id.moduleContent, false)
                            .setVisible(R.id.moduleRightContent, false)
                            .setImageResource(R.id.moduleImg, R.drawable.bg_znfw);
                    break;
                }
                case SELF_CHECKING: {
                    helper.setText(R.id.moduleTitle, mContext.getResources().getString(R.string.only_for_crj))
                            .setVisible(R.id.moduleContent, false)
                            .setVisible(R.id.moduleRightContent, false)
                            .setImageResource(R.id.moduleImg, R.drawable.bg_zjsc);
                    break;
                }
            }
        }
    }
}
