/*
 * Shows a rider's statistics for a chosen period as summary numbers plus a scrollable bar chart of
 * distance per slot. Tapping the day, week or month button stores the period in mSelected,
 * rebuilds the axis keys in mDayList and asks the presenter for data. The presenter answers
 * through showRidingData or showRidingDataFailed. Both call initRidingData for the summary labels
 * and setData to line history records up against mDayList. Selecting a bar swaps the labels to
 * that slot's values, and clearing the selection restores the period totals; the range_unit
 * preference decides kilometres or miles each time values are drawn.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.RidingData;
import com.sollanor.celektron.presenter.RidingDataPresenter;
import com.sollanor.celektron.presenter.impl.RidingDataPresenterImpl;
import com.sollanor.celektron.ui.view.RidingDataView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;
import com.sollanor.celektron.widget.chart.XYMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 骑行数据 Activity
 */

public class RidingDataActivity extends BaseActivity implements RidingDataView {

    @BindView(R.id.chart)
    BarChart chart;
    @BindView(R.id.tv_total_range)
    TextView mTotalRangeTv;
    @BindView(R.id.tv_riding_range)
    TextView mRidingRangeTv;
    @BindView(R.id.tv_highest_speed)
    TextView mHighestSpeedTv;
    @BindView(R.id.tv_number_days)
    TextView mNumberDaysTv;
    @BindView(R.id.tv_average_speed)
    TextView mAverageSpeedTv;
    @BindView(R.id.highest_speed)
    TextView mHighestSpeed;
    @BindView(R.id.total_range)
    TextView mTotalRange;
    @BindView(R.id.riding_range)
    TextView mRidingRange;
    @BindView(R.id.tv_riding_time)
    TextView mRidingTimeTv;
    @BindView(R.id.average_speed)
    TextView mAverageSpeed;

    /**
     * Current period: 1 for rb_day, 2 for rb_week, 3 for rb_month. onViewClicked sets it before
     * each request, and setData reads it to choose the x-axis labels.
     */
    private int mSelected = 1;

    /**
     * Created in loadData, so it is null until then, including for any earlier call to
     * bindPresenter.
     */
    private RidingDataPresenter mRidingDataPresenterImpl;
    /**
     * Latest summary from the presenter. It starts as an empty bean so initRidingData always has
     * an object to read.
     */
    private RidingData mRidingData = new RidingData();
    /**
     * History records as received, in the presenter's order; setData searches it by time key.
     */
    private List<RidingData.HistoryBean> mDataList = new ArrayList<>();
    /**
     * One bean per mDayList slot, rebuilt by setData. Bar i and the selection listener both index
     * into this list, so it must stay the same length as mDayList.
     */
    private List<RidingData.HistoryBean> mDatas = new ArrayList<>();
    /**
     * Axis keys for the current period, oldest first; setData compares each key with a record's
     * getTime.
     */
    private List<Integer> mDayList = new ArrayList<>();

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_riding_data);
        ButterKnife.bind(this);
        // Styling and the selection listener are set once, before any data arrives.
        initBarChart();
        // The screen opens in the day view to match mSelected = 1. It takes the past 30
        // day-of-year values and reverses them so the newest day ends up at the right end of the
        // chart.
        mDayList.addAll(DateUtil.getPastDayOfYearArray(30));
        Collections.reverse(mDayList);
    }

    @Override
    protected void loadData() {
        mRidingDataPresenterImpl = new RidingDataPresenterImpl(this);
        // Asks for the day period, matching the keys built in initView.
        mRidingDataPresenterImpl.getRidingData(1);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRidingDataPresenterImpl;
    }


    @OnClick({R.id.img_back, R.id.tv_route, R.id.rb_day, R.id.rb_week, R.id.rb_month})
    public void onViewClicked(View view) {
        // Quick repeat taps return here before any navigation or period switch.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_route:
                startActivity(new Intent(self, RouteRecordActivity.class));
                break;
            case R.id.rb_day:
                mSelected = 1;
                // Keys are rebuilt before the request because setData, which runs when the answer
                // arrives, aligns records against whatever mDayList holds then.
                mDayList.clear();
                mDayList.addAll(DateUtil.getPastDayOfYearArray(30));
                Collections.reverse(mDayList);
                mRidingDataPresenterImpl.getRidingData(1);
                break;
            case R.id.rb_week:
                mSelected = 2;
                mDayList.clear();
                // Week-of-year numbers for the past 30 weeks, reversed to run oldest to newest.
                mDayList.addAll(DateUtil.getPastWeekOfYearArray(30));
                Collections.reverse(mDayList);
                mRidingDataPresenterImpl.getRidingData(2);
                break;
            case R.id.rb_month:
                mSelected = 3;
                mDayList.clear();
                // Builds the last twelve months ending with the current one. For current month 4,
                // the loops add 4,3,2,1 and then 12 down to 5; reversing gives 5,6,…,12,1,2,3,4.
                for (int i = DateUtil.getCurrentMonth(); i > 0; i--) {
                    mDayList.add(i);
                }
                for (int i = 12; i > DateUtil.getCurrentMonth(); i--) {
                    mDayList.add(i);
                }
                Collections.reverse(mDayList);
                for (int i = 0; i < mDayList.size(); i++) {
                    Log.e(TAG, "" + String.valueOf(mDayList.get(i)));
                }
                mRidingDataPresenterImpl.getRidingData(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showRidingData(RidingData mRidingData) {
        this.mRidingData = mRidingData;
        mDataList.clear();
        mDataList.addAll(this.mRidingData.getHistory());
        initRidingData();
        setData();
    }

    @Override
    public void showRidingDataFailed(String msg) {
        ToastView.ShowText(self, msg);
        // Redraws the chart for the current period with no history and empty period totals, so a
        // failed switch still shows the new axis. The total mileage is kept.
        mRidingData = mRidingData.emptyPeriod();
        mDataList.clear();
        initRidingData();
        setData();
    }

    private void initRidingData() {
        // Each figure is shown in the unit chosen in the range_unit preference, with a caption for
        // that unit. Distances are divided by 1000.0 first. Miles go through CommonUtil.kmToMi;
        // kilometres are printed with two decimals, so 12345 shows as 12.35.
        if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mRidingRange.setText(getResources().getString(R.string.riding_range_mi));
            mRidingRangeTv.setText(CommonUtil.kmToMi(mRidingData.getMileage() / 1000.0));
        } else {
            mRidingRange.setText(getResources().getString(R.string.riding_range));
            mRidingRangeTv.setText(String.format("%.2f", mRidingData.getMileage() / 1000.0));
        }
        //骑行时间
        mRidingTimeTv.setText(DateUtil.calculateRidingTime(mRidingData.getTime() / 1000));
        //平均车速
        if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mAverageSpeedTv.setText(CommonUtil.kmToMi(mRidingData.getAvgSpeed()));
            mAverageSpeed.setText(getResources().getString(R.string.riding_data_average_speed_mi));
        } else {
            mAverageSpeedTv.setText(String.format("%.2f", mRidingData.getAvgSpeed()));
            mAverageSpeed.setText(getResources().getString(R.string.riding_data_average_speed));
        }
        //最高车速
        if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mHighestSpeedTv.setText(CommonUtil.kmToMi(mRidingData.getHighSpeed()));
            mHighestSpeed.setText(getResources().getString(R.string.highest_speed_mi));
        } else {
            mHighestSpeedTv.setText(String.format("%.2f", mRidingData.getHighSpeed()));
            mHighestSpeed.setText(getResources().getString(R.string.highest_speed));
        }
        //累计里程
        if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mTotalRangeTv.setText(CommonUtil.kmToMi(mRidingData.getTotalMileage() / 1000.0));
            mTotalRange.setText(getResources().getString(R.string.total_range_mi));
        } else {
            mTotalRangeTv.setText(String.format("%.2f", mRidingData.getTotalMileage() / 1000.0));
            mTotalRange.setText(getResources().getString(R.string.total_range));
        }

        // getHaveTime is shown as a plain count, with no unit conversion.
        mNumberDaysTv.setText(String.valueOf(mRidingData.getHaveTime()));
    }

    /**
     * Shows one bar's values. position is the bar's x, which equals its mDatas index because
     * setData uses i as each entry's x. Captions stay as initRidingData left them.
     */
    private void updateRidingData(int position) {

        if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mRidingRangeTv.setText(CommonUtil.kmToMi(mDatas.get(position).getRidingMileage() / 1000.0));
        } else {
            mRidingRangeTv.setText(String.format("%.2f", mDatas.get(position).getRidingMileage() / 1000.0));
        }

        //骑行时间
        mRidingTimeTv.setText(DateUtil.calculateRidingTime(mDatas.get(position).getRidingTime() / 1000));
        //平均车速
        double avgSpeed = mDatas.get(position).getRidingMileage() / ((double) mDatas.get(position).getRidingTime() / 1000.0) * 3.6;
        // The average is derived per slot as distance divided by time in seconds, times 3.6. For
        // example, 5000 over 1200000 ms gives 5000 / 1200 × 3.6 = 15.00. A slot with zero distance
        // and zero time gives 0/0, which is NaN, so 0.00 is shown instead.
        if (Double.isNaN(avgSpeed)) {
            mAverageSpeedTv.setText(String.format("%.2f", 0.00));
        } else {
            if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
                mAverageSpeedTv.setText(CommonUtil.kmToMi(avgSpeed));
            } else {
                mAverageSpeedTv.setText(String.format("%.2f", avgSpeed));
            }
        }
        //最高车速
        if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mHighestSpeedTv.setText(CommonUtil.kmToMi(mDatas.get(position).getHighestSpeed()));
        } else {
            mHighestSpeedTv.setText(String.format("%.2f", mDatas.get(position).getHighestSpeed()));
        }
    }

    /**
     * Sets up a chart with no left or right axis, no legend and no grid, an x-axis at the bottom,
     * drag and zoom, a value marker, and a listener that ties selection to the summary labels.
     */
    private void initBarChart() {

        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);

        chart.setNoDataText(getResources().getString(R.string.no_data));
        chart.setNoDataTextColor(getResources().getColor(R.color.title));

        chart.getAxisLeft().setStartAtZero(true);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.setMaxVisibleValueCount(-1);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(true);
        chart.getXAxis().setEnabled(true);
        chart.getXAxis().setDrawLabels(true);
        // Granularity 1 keeps a single label per integer x, so the index labels set in setData
        // line up with the bars.
        chart.getXAxis().setGranularity(1.0f);
        chart.getXAxis().setGranularityEnabled(true);
        chart.getXAxis().setTextColor(Color.parseColor("#999999"));
        chart.getLegend().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleYEnabled(true);
        chart.setScaleXEnabled(true);
        chart.setPinchZoom(false);

        // The marker shows details for the touched bar; it must be given the chart before it is
        // attached.
        XYMarkerView mv = new XYMarkerView(this);
        mv.setChartView(chart);
        chart.setMarker(mv);

        chart.animateX(1000);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entry x is the slot index set in setData, so it picks the matching mDatas bean.
                updateRidingData((int) e.getX());
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection puts the period totals from mRidingData back.
                initRidingData();
            }
        });
    }

    /**
     * Rebuilds mDatas so every axis slot has a bean, turns each slot's distance into a bar, then
     * sets labels and the visible window for the current period. It must run after mDayList and
     * mDataList are updated.
     */
    private void setData() {
        chart.clear();
        ArrayList<BarEntry> values = new ArrayList<>();
        mDatas.clear();
        // 按时间轴补齐数据，没有记录的日期使用空数据
        for (int i = 0; i < mDayList.size(); i++) {
            // A fresh bean is kept when no record matches a key, so every slot still gets a bar.
            // If several records share a key, the last one in mDataList wins.
            RidingData.HistoryBean historyBean = new RidingData.HistoryBean();
            for (int j = 0; j < mDataList.size(); j++) {
                if (mDayList.get(i) == mDataList.get(j).getTime()) {
                    historyBean = mDataList.get(j);
                }
            }
            mDatas.add(historyBean);
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (PrefUtil.getInt(this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
                // For miles, the string returned by kmToMi is parsed back to a float. For
                // kilometres, the distance is simply divided by 1000.
                float val = Float.parseFloat(CommonUtil.kmToMi(mDatas.get(i).getRidingMileage() / 1000.0));
                values.add(new BarEntry(i, val));
            } else {
                float val = (float) mDatas.get(i).getRidingMileage() / 1000;
                values.add(new BarEntry(i, val));
            }
        }
        BarDataSet set;
        // An existing first data set gets the new values and the chart is notified. Otherwise a
        // single coloured set is created, with bars a quarter of a slot wide.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set = new BarDataSet(values, getResources().getString(R.string.riding_data));
            set.setColor(getResources().getColor(R.color.barchatColor));
            set.setHighLightColor(getResources().getColor(R.color.baseColor));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            data.setBarWidth(0.25f);
            chart.setData(data);
        }
        // Day labels come from 30 past dates, reversed like mDayList so label i describes bar i.
        // The window is held at exactly 7 bars and scrolled to the last index.
        if (mSelected == 1) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                list.add(DateUtil.getPastDateSecond(i));
            }
            Collections.reverse(list);
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(list));
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(list.size() - 1);
        } else if (mSelected == 2) {
            List<String> list = new ArrayList<>();
            String languageType = getCurrentLanguage();
            for (int i = 0; i < mDayList.size(); i++) {
                if (TextUtils.equals(languageType, "en")) {
                    String indexStr;
                    // English week labels get ordinal suffixes, and 11 to 13 take "th" whatever
                    // their last digit. For example, 1 gives 1st, 12 gives 12th, 22 gives 22nd and
                    // 23 gives 23rd.
                    if (mDayList.get(i) % 100 >= 11 && mDayList.get(i) % 100 <= 13) {
                        indexStr = "th";
                    } else if (mDayList.get(i) % 10 == 1) {
                        indexStr = "st";
                    } else if (mDayList.get(i) % 10 == 2) {
                        indexStr = "nd";
                    } else if (mDayList.get(i) % 10 == 3) {
                        indexStr = "rd";
                    } else {
                        indexStr = "th";
                    }
                    list.add(String.valueOf(mDayList.get(i)) + indexStr);
                } else {
                    list.add(String.valueOf(mDayList.get(i)));
                }
            }
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(list));
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(list.size());
        } else if (mSelected == 3) {
            // Month labels follow mDayList order. English uses short names; other languages show
            // the month number.
            List<String> list = new ArrayList<>();
            String languageType = getCurrentLanguage();
            for (int i = 0; i < mDayList.size(); i++) {
                if (TextUtils.equals(languageType, "en")) {
                    String month = convertNumber2Month(mDayList.get(i));
                    list.add(month);
                } else {
                    list.add(String.valueOf(mDayList.get(i)));
                }

            }
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(list));
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(list.size() - 1);
        }

    }

    /**
     * Returns the language stored under the "language" preference. When that is empty, it falls
     * back to the device locale's language in lower case, and maps it to "zh-CN" when "zh-cn"
     * contains it, as for "zh".
     */
    public String getCurrentLanguage() {
        String languageType = PrefUtil.getString(App.getApplication(), "language", "");
        if (TextUtils.isEmpty(languageType)) {
            languageType = App.getApplication().getResources().getConfiguration().locale.getLanguage().toLowerCase();
            String typeZH = "zh-CN".toLowerCase();
            if (typeZH.contains(languageType.toLowerCase())) {
                languageType = "zh-CN";
            }
        }
        return languageType;
    }

    /**
     * Maps 1 to 12 onto short English names, so 1 gives "Jan." and 9 gives "Sept."; any other
     * number yields an empty label.
     */
    public String convertNumber2Month(int month) {
        String[] months = new String[]{"Jan.", "Feb.", "Mar.", "Apr.", "May.", "Jun.", "Jul.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
        if (month - 1 < months.length && month - 1 >= 0) {
            return months[month - 1];
        }
        return "";
    }

}
