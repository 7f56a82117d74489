/*
 * Lets the user pick a date and time and send it to the server together with the value from
 * App.user.getChoose(). A back tap, a modify tap and a submit tap all go through one click
 * handler, which first returns early on a fast click. Modify opens a date picker limited to the
 * range from 2000-01-01 to the current moment and writes the chosen time into the time label.
 * Submit reads that label back, rejects it if it is blank, shows a loading dialog and calls
 * UserModelImpl.setMeterTime, and each of its three callbacks closes the dialog again.
 */
package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.RouteDatePicker;
import com.sollanor.celektron.widget.ToastView;

public class DashboardTimeActivity extends BaseActivity {
    /**
     * The label is the only place the chosen time is kept, so submit reads the selection back from
     * its text.
     */
    @BindView(R.id.timeTv)
    TextView mTime;

    /**
     * @describe 初始化参数
     */
    @Override
    protected void initVariable() {
    }

    /**
     * @describe 初始化View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboard_time);
        // Binding has to follow setContentView, because it looks up timeTv and the three click
        // targets in the layout that was just inflated.
        ButterKnife.bind(this);
    }

    /**
     * @describe 加载数据
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected BasePresenter bindPresenter() {
        // This screen has no presenter; submit calls UserModelImpl directly.
        return null;
    }

    @Override
    protected void dismissData() {
    }

    @OnClick({R.id.img_back, R.id.modifyTv,R.id.submit})
    public void onViewClicked(View view) {
        // When BtnClickUtil.IsFastClick() reports a fast click, the handler returns before
        // dispatching, so none of the cases run.
        if (BtnClickUtil.IsFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.modifyTv:
                timePicker();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    public void timePicker(){
        // A single stamp feeds both the picker's upper bound and its starting position, so the two
        // match even if the clock moves on between the calls.
        long stamp = DateUtil.getCurrentStamp();
        RouteDatePicker picker = new RouteDatePicker(this, new RouteDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // This only updates the label; nothing is sent to the server until submit is
                // tapped.
                mTime.setText(time);

            }
        }, "2000-01-01 00:00:00", DateUtil.stampToUtc(stamp)); // 可选范围：2000-01-01 至当前时间
        picker.showSpecificTime(true);
        picker.show(DateUtil.stampToUtc(stamp));
    }

    public void submit(){
        // Because of trim, a label that holds only spaces counts as empty, although the request
        // below sends the untrimmed text.
        if (TextUtils.isEmpty(mTime.getText().toString().trim())){
            ToastView.ShowText(this,getResources().getString(R.string.dashboard_time_empty));
            return;
        }
        // The dialog is opened before the request, and the success, failure and authority
        // callbacks each dismiss it.
        DialogUtil.showLoadingDialog(this,getResources().getString(R.string.loading));
        UserModelImpl userModel = new UserModelImpl();
        userModel.setMeterTime(this, App.user.getChoose(),mTime.getText().toString(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean entity) {
                super.onSuccessful(entity);
                ToastView.ShowText(DashboardTimeActivity.this,getResources().getString(R.string.submitting));
                DialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                ToastView.ShowText(DashboardTimeActivity.this,msg);
                DialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onAuthority() {
                // After the base handling, this only closes the loader and shows no toast of its
                // own.
                super.onAuthority();
                DialogUtil.dismissLoadingDialog();
            }
        });
    }
}
