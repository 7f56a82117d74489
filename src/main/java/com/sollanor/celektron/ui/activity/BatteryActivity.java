/*
 * Shows a vehicle battery's current state and a seven-day chart of its charge level. loadData
 * creates the presenter and asks it for battery info; the presenter answers through
 * showBatteryInfo, which passes the JSON to parseResult. parseResult maps the "battery" object
 * onto BatteryInfo and calls changeBatteryInfo, which fills the text views for offline, lithium or
 * lead-acid types. It then turns the "batteryHistory" records into chart points in mValueList and
 * calls setData to draw them on the chart that initChart configured. mDataList holds the date
 * strings that act both as JSON keys and as the chart's day slots.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.BatteryInfo;
import com.sollanor.celektron.presenter.BatteryPresenter;
import com.sollanor.celektron.presenter.impl.BatteryPresenterImpl;
import com.sollanor.celektron.ui.view.BatteryView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;
import com.sollanor.celektron.widget.chart.MyMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryActivity extends BaseActivity implements BatteryView {

    @BindView(R.id.img_battery)
    ImageView mBatteryImg;
    @BindView(R.id.img_battery2)
    ImageView mBatteryImg2;
    @BindView(R.id.tv_remainder_range)
    TextView mRemainderRangeTv;
    @BindView(R.id.tv_remainder_range_unit)
    TextView mRemainderRangeUnit;
    @BindView(R.id.level)
    TextView levelTv;
    @BindView(R.id.tv_battery_level_unit)
    TextView mBatteryLevelUnit;
    @BindView(R.id.tv_battery_level)
    TextView mBatteryLevelTv;
    @BindView(R.id.tv_charge)
    TextView mChargeTv;
    @BindView(R.id.layout_charge)
    LinearLayout mChargeLayout;
    @BindView(R.id.tv_battery_temperature_unit)
    TextView mBatteryTemperatureUnit;
    @BindView(R.id.tv_battery_temperature)
    TextView mBatteryTemperatureTv;
    @BindView(R.id.tv_main_battery_level_unit)
    TextView mMainBatteryLevelUnit;
    @BindView(R.id.tv_main_battery_level)
    TextView mMainBatteryLevelTv;
    @BindView(R.id.tv_circle_times)
    TextView mCircleTimesTv;
    @BindView(R.id.tv_circle_times_unit)
    TextView mCircleTimesUnit;

    @BindView(R.id.chart)
    LineChart chart;
    @BindView(R.id.tv_vcu_battery_level)
    TextView mVcuBatteryLevelTv;
    @BindView(R.id.tv_vcu_battery_level_unit)
    TextView mVCUBatteryLevelUnit;
    @BindView(R.id.tv_one)
    TextView mOneTv;
    @BindView(R.id.tv_two)
    TextView mTwoTv;
    @BindView(R.id.tv_three)
    TextView mThreeTv;
    @BindView(R.id.tv_four)
    TextView mFourTv;
    @BindView(R.id.tv_five)
    TextView mFiveTv;
    @BindView(R.id.tv_six)
    TextView mSixTv;
    @BindView(R.id.tv_seven)
    TextView mSevenTv;

    /**
     * Starts as an empty bean and is replaced by the Gson-parsed "battery" object each time
     * parseResult finds one.
     */
    private BatteryInfo mBatteryInfo = new BatteryInfo();
    /**
     * Stays null until loadData assigns it, so bindPresenter returns null if called before
     * loadData.
     */
    private BatteryPresenter mBatteryPresenterImpl;

    /**
     * Index i of this list is the chart's x slot i: points for that day fall between x = i and x =
     * i + 1.
     */
    private List<String> mDataList = new ArrayList<>();// 存储最近7天日期
    /**
     * Points accumulate here in slot order as parseResult walks mDataList, and setData hands the
     * whole list to the chart.
     */
    private ArrayList<Entry> mValueList = new ArrayList<>();// 存储数据


    /**
     * Values of BatteryInfo.getType() that changeBatteryInfo switches on; any other type leaves
     * the views as they are.
     */
    private static final int BATTERY_OFFLINE = 0;
    private static final int BATTERY_LITHIUM = 1;
    private static final int BATTERY_LEAD_ACID = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_battery);
        ButterKnife.bind(this);

        // Holds the reverse of the order DateUtil.getPastDate(7) returns, and the same order
        // decides both the weekday labels and the chart slots.
        mDataList.addAll(DateUtil.getPastDate(7));
        Collections.reverse(mDataList);

        // Needs at least six dates in mDataList, since indices 0 to 5 are read here.
        mOneTv.setText(getWeekWithFlag(DateUtil.utcToWeekFlag(mDataList.get(0))));
        mTwoTv.setText(getWeekWithFlag(DateUtil.utcToWeekFlag(mDataList.get(1))));
        mThreeTv.setText(getWeekWithFlag(DateUtil.utcToWeekFlag(mDataList.get(2))));
        mFourTv.setText(getWeekWithFlag(DateUtil.utcToWeekFlag(mDataList.get(3))));
        mFiveTv.setText(getWeekWithFlag(DateUtil.utcToWeekFlag(mDataList.get(4))));
        mSixTv.setText(getWeekWithFlag(DateUtil.utcToWeekFlag(mDataList.get(5))));

        initChart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields again once the base onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        mBatteryPresenterImpl = new BatteryPresenterImpl(this);
        mBatteryPresenterImpl.getBatteryInfo();

        // The trailing newline is part of the label text.
        levelTv.setText(getResources().getString(R.string.battery_level) + "\n");

    }

    /**
     * Maps 0 to Sunday through 6 to Saturday. For example, flag 3 gives the wednesday string, and
     * any value outside 0 to 6 gives an empty string.
     */
    private String getWeekWithFlag(int weekFlag) {
        String weekStr;
        switch (weekFlag) {
            case 0:
                weekStr = getResources().getString(R.string.sunday);
                break;
            case 1:
                weekStr = getResources().getString(R.string.monday);
                break;
            case 2:
                weekStr = getResources().getString(R.string.tuesday);
                break;
            case 3:
                weekStr = getResources().getString(R.string.wednesday);
                break;
            case 4:
                weekStr = getResources().getString(R.string.thursday);
                break;
            case 5:
                weekStr = getResources().getString(R.string.friday);
                break;
            case 6:
                weekStr = getResources().getString(R.string.saturday);
                break;
            default:
                weekStr = "";
                break;
        }
        return weekStr;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever loadData has stored in the field.
        return mBatteryPresenterImpl;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @OnClick({R.id.img_back, R.id.tv_tips})
    public void onViewClicked(View view) {
        // Drops the click when BtnClickUtil reports it as too soon after the last one.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tips:
                toWebView();
                break;
            default:
                break;
        }
    }

    public void toWebView() {
        // Passes the tips title under "titleName" and the fixed value 2 under "titleId" as extras
        // to WebViewActivity.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.battery_tips));
        bundle.putInt("titleId", 2);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(this);
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showBatteryInfo(String result) {
        // Logs the raw response at error level before parsing it.
        Log.e(TAG, result);
        parseResult(result);
    }

    @Override
    public void unbound() {

    }

    /**
     * Expects data.battery as an object and data.batteryHistory.remainingBattery as an array of
     * objects keyed by the date strings in mDataList, each value a '|'-separated list of
     * "time,level" records. A JSONException anywhere stops parsing and is only printed. If "data"
     * is missing, neither the views nor the chart are updated, so the chart keeps the no-data text
     * set in initChart.
     */
    private void parseResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("data") && !json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("battery") && !data.isNull("battery")) {
                    JSONObject batteryState = data.getJSONObject("battery");
                    mBatteryInfo = new Gson().fromJson(batteryState.toString(), BatteryInfo.class);

                    changeBatteryInfo();
                }

                // The chart is only rebuilt here, after the battery views, so a response with
                // history but no battery object still draws the chart.
                if (data.has("batteryHistory") && !data.isNull("batteryHistory")) {
                    JSONObject batteryHis = data.getJSONObject("batteryHistory");
                    if (batteryHis.has("remainingBattery")
                            && !batteryHis.isNull("remainingBattery")) {
                        JSONArray remainBatteryArray = batteryHis.getJSONArray("remainingBattery");
                        // Each day slot is matched against every array object, so two objects
                        // holding the same date both add their points to that slot.
                        for (int i = 0; i < mDataList.size(); i++) {
                            boolean hasEntry = false;
                            for (int j = 0; j < remainBatteryArray.length(); j++) {
                                JSONObject remainBatteryJson = remainBatteryArray.getJSONObject(j);
                                if (remainBatteryJson.has(mDataList.get(i))
                                        && !remainBatteryJson.isNull(mDataList.get(i))) {
                                    hasEntry = true;
                                    // records are "time,level" pairs separated by '|'
                                    String remainBatteryStr = remainBatteryJson.getString(mDataList.get(i));
                                    String str[] = remainBatteryStr.split("\\|");

                                    // The first record's level is pinned to the slot's left edge x
                                    // = i, so the line starts at the day boundary even if the
                                    // first record is later in the day.
                                    String firstTimeHis = str[0].split(",")[1];
                                    if (!firstTimeHis.equals("null")) {
                                        mValueList.add(new Entry(i, Integer.parseInt(firstTimeHis)));
                                    }

                                    // Records whose level is the literal "null" are skipped.
                                    // Points are added in the order the records appear in the
                                    // string, so the line follows that order.
                                    for (int k = 0; k < str.length; k++) {
                                        String s[] = str[k].split(",");

                                        if (!s[1].equals("null")) {
                                            // Today's records are spread over the whole slot by
                                            // dividing by the last record's seconds instead of a
                                            // full day. For example, if the last record maps to
                                            // 64800 seconds, one that maps to 32400 lands at i +
                                            // 0.5.
                                            if (mDataList.get(i).equals(DateUtil.getCurrentDay())) {
                                                int currentTotalSecond = DateUtil.timeToSec(str[str.length - 1].split(",")[0]);
                                                mValueList.add(new Entry(i + (float) DateUtil.timeToSec(s[0]) / currentTotalSecond, Integer.parseInt(s[1])));
                                            } else {
                                                // Past days use a full day of 86400 seconds. A
                                                // record that DateUtil.timeToSec maps to 43200
                                                // seconds with level 80 on slot 2 becomes the point
                                                // (2.5, 80).
                                                mValueList.add(new Entry(i + (float) DateUtil.timeToSec(s[0]) / (24 * 60 * 60), Integer.parseInt(s[1])));
                                            }
                                        }
                                    }

                                    // The last record's level is repeated at the right edge x = i
                                    // + 1, which joins this day's line to the next slot's first
                                    // point.
                                    String lastTimeHis = str[str.length - 1].split(",")[1];
                                    if (!lastTimeHis.equals("null"))
                                        mValueList.add(new Entry(i + 1, Integer.parseInt(lastTimeHis)));
                                }
                            }
                            // A day with no matching object gets a flat zero segment from i to i +
                            // 1, so the line keeps running across the gap.
                            if (!hasEntry) {
                                mValueList.add(new Entry(i, 0));
                                mValueList.add(new Entry(i + 1, 0));
                            }
                        }
                    }
                    // Runs whenever batteryHistory is present, including when remainingBattery is
                    // absent and no points were added in this pass.
                    setData();
                } else {
                    // With no history at all, each day slot gets a single zero point at x = i,
                    // with no i + 1 edge points.
                    if (mDataList != null) {
                        for (int i = 0; i < mDataList.size(); i++) {
                            mValueList.add(new Entry(i, 0));
                        }
                        setData();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void changeBatteryInfo() {
        // Every type shows the same set of views but fills them with different data. Only the
        // lithium type fills range, temperature and cycle count.
        switch (mBatteryInfo.getType()) {

            case BATTERY_OFFLINE:
                showOfflineBattery();
                break;
            case BATTERY_LITHIUM:
                showLithiumBattery();
                break;
            case BATTERY_LEAD_ACID:
                showLeadAcidBattery();
                break;
        }
    }

    /**
     * Fills every value with the app_null placeholder, and the unit follows the "range_unit"
     * preference, with kilometres as the default. The charge text is hidden and the icon_bachu
     * image is shown in the second battery image.
     */
    private void showOfflineBattery() {
        mRemainderRangeTv.setText(getResources().getString(R.string.app_null));
        if (PrefUtil.getInt(BatteryActivity.this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mRemainderRangeUnit.setText("MI");
        } else {
            mRemainderRangeUnit.setText("KM");
        }

        mBatteryLevelTv.setText(getResources().getString(R.string.app_null));
        mBatteryImg2.setVisibility(View.VISIBLE);
        mChargeTv.setVisibility(View.GONE);
        mBatteryImg2.setImageResource(R.drawable.icon_bachu);

        mBatteryTemperatureTv.setText(getResources().getString(R.string.app_null));

        mMainBatteryLevelTv.setText(getResources().getString(R.string.app_null));

        mCircleTimesTv.setText(getResources().getString(R.string.app_null));

        mVcuBatteryLevelTv.setText(getResources().getString(R.string.app_null));
    }

    /**
     * The range is stored in kilometres and converted with CommonUtil.kmToMi only when the
     * preference says miles.
     */
    private void showLithiumBattery() {
        mRemainderRangeUnit.setVisibility(View.VISIBLE);
        if (PrefUtil.getInt(BatteryActivity.this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mRemainderRangeTv.setText(CommonUtil.kmToMi(mBatteryInfo.getRemainingMileage()));
            mRemainderRangeUnit.setText("MI");
        } else {
            mRemainderRangeTv.setText(String.valueOf(mBatteryInfo.getRemainingMileage()));
            mRemainderRangeUnit.setText("KM");
        }

        mBatteryLevelUnit.setVisibility(View.VISIBLE);
        mBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));
        mBatteryImg2.setVisibility(View.INVISIBLE);
        // getIsCharge() of 0 hides the charging row. Any other value shows the charging icon and
        // the remaining charge time followed by "min".
        if (mBatteryInfo.getIsCharge() == 0) {
            mChargeLayout.setVisibility(View.INVISIBLE);
        } else {
            mChargeLayout.setVisibility(View.VISIBLE);
            mBatteryImg.setImageResource(R.drawable.icon_chongdian);
            mChargeTv.setVisibility(View.VISIBLE);
            mChargeTv.setText(String.valueOf(mBatteryInfo.getRemainingChargeTime()) + "min");
        }


        mBatteryTemperatureUnit.setVisibility(View.VISIBLE);
        mBatteryTemperatureTv.setText(String.valueOf(mBatteryInfo.getTemperature()));

        mMainBatteryLevelUnit.setVisibility(View.VISIBLE);
        // The main battery level shows the same getRemainingBattery value as the battery level
        // above. The VCU level comes from its own getter.
        mMainBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));

        mCircleTimesTv.setText(String.valueOf(mBatteryInfo.getCycle()));

        mVCUBatteryLevelUnit.setVisibility(View.VISIBLE);
        mVcuBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getVcuRemainingBattery()));
    }

    /**
     * Same as the lithium case for battery level, charging state and VCU level, but range,
     * temperature and cycle count show the app_null placeholder. The range unit text still follows
     * the miles or kilometres preference.
     */
    private void showLeadAcidBattery() {
        mRemainderRangeTv.setText(getResources().getString(R.string.app_null));
        if (PrefUtil.getInt(BatteryActivity.this, "range_unit", RangeSettingActivity.UNIT_KILOMETER) == RangeSettingActivity.UNIT_MILE) {
            mRemainderRangeUnit.setText("MI");
        } else {
            mRemainderRangeUnit.setText("KM");
        }

        mBatteryLevelUnit.setVisibility(View.VISIBLE);
        mBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));
        mBatteryImg2.setVisibility(View.INVISIBLE);
        if (mBatteryInfo.getIsCharge() == 0) {
            mChargeLayout.setVisibility(View.INVISIBLE);
        } else {
            mChargeLayout.setVisibility(View.VISIBLE);
            mBatteryImg.setImageResource(R.drawable.icon_chongdian);
            mChargeTv.setVisibility(View.VISIBLE);
            mChargeTv.setText(String.valueOf(mBatteryInfo.getRemainingChargeTime()) + "min");
        }

        mBatteryTemperatureTv.setText(getResources().getString(R.string.app_null));

        mMainBatteryLevelUnit.setVisibility(View.VISIBLE);
        mMainBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));

        mCircleTimesTv.setText(getResources().getString(R.string.app_null));

        mVCUBatteryLevelUnit.setVisibility(View.VISIBLE);
        mVcuBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getVcuRemainingBattery()));
    }


    /**
     * Sets up the chart once, before any data arrives. Until setData is called, the chart shows
     * the no_data text in the title colour.
     */
    private void initChart() {

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);

        // Both axes are turned off here. The right axis is turned back on below, and since the
        // later setEnabled(true) call wins, only the right axis is visible.
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // no description text
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getResources().getString(R.string.no_data));
        chart.setNoDataTextColor(getResources().getColor(R.color.title));


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setStartAtZero(true);
        YAxis axisRight = chart.getAxisRight();
        // Cuts fractional axis values to integers, so labels read like "50" rather than "50.0".
        axisRight.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });
        axisRight.setDrawLabels(true);
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRight.setEnabled(true);
        axisRight.setDrawGridLines(true);
        axisRight.setTextColor(getResources().getColor(R.color.text));
        axisRight.setTextSize(10f);
        axisRight.setGridColor(Color.parseColor("#e2e2e2"));
        // Fixes the right axis to 0 to 100, which matches levels given as percentages, with two
        // labels that are not forced to be evenly spaced.
        axisRight.setLabelCount(2, false);
        axisRight.setAxisMinimum(0);
        axisRight.setAxisMaximum(100);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.parseColor("#e2e2e2"));
        xAxis.setAxisLineColor(Color.parseColor("#e2e2e2"));
        chart.getXAxis().setDrawAxisLine(true);
        chart.getXAxis().setEnabled(true);
        // X values are fractional day positions, so their labels are hidden and the weekday
        // TextViews beneath label the slots instead.
        chart.getXAxis().setDrawLabels(false);

        chart.getLegend().setEnabled(false);

        // All touch, drag and zoom input is off, so the chart is display-only.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setPinchZoom(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        chart.animateX(1000);
    }

    /**
     * Wraps the whole of mValueList in one filled line on the right axis, so the 0 to 100 range
     * from initChart applies. Each entry is logged first.
     */
    private void setData() {

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        for (int i = 0; i < mValueList.size(); i++) {
            Log.e(TAG, "" + String.valueOf(mValueList.get(i)));
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(mValueList, getResources().getString(R.string.battery_level_chart));
        set1.setDrawIcons(false);

        set1.setDrawCircles(false);
        set1.setLineWidth(1.5f);
        set1.setColor(getResources().getColor(R.color.baseColor));
        set1.setDrawCircleHole(false);
        set1.setDrawValues(false);

        // The gradient fill drawn under the line comes from the s_fade_gradient drawable.
        set1.setDrawFilled(true);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

        set1.setMode(LineDataSet.Mode.LINEAR);

        set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.s_fade_gradient));

        dataSets.add(set1);


        // create a data object with the data sets
        LineData data = new LineData(set1);

        // set data
        chart.setData(data);
        // Makes the chart redraw with the new data.
        chart.invalidate();
    }

}
