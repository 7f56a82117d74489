/*
 * Shows how many days remain on a paid service and the list of plans that can be bought, and
 * starts payment for the chosen plan. loadData creates the presenter and asks it for the expiry
 * time and the plan list; the presenter answers through the IntelligentServiceView callbacks,
 * which fill the day count, the expiry text and the list shared with the adapter. The recharge
 * button opens a pay dialog, and the option picked there sends the selected plan id to the
 * presenter. A successful pay result in mHandler posts a RefreshEvent, which onEvent receives so
 * it can fetch the expiry time again.
 */
package com.sollanor.celektron.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.ServicePlanAdapter;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.AlipayResult;
import com.sollanor.celektron.bean.AuthResult;
import com.sollanor.celektron.bean.PayResult;
import com.sollanor.celektron.bean.ServicePlans;
import com.sollanor.celektron.bean.WechatResult;
import com.sollanor.celektron.event.RefreshEvent;
import com.sollanor.celektron.presenter.IntelligentServicePresenter;
import com.sollanor.celektron.presenter.impl.IntelligentServicePresenterImpl;
import com.sollanor.celektron.ui.dialog.PayDialog;
import com.sollanor.celektron.ui.view.IntelligentServiceView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.RecycleViewDivider;
import com.sollanor.celektron.widget.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for IntelligentServicePresenterImpl, which is built with this activity in
 * loadData.
 */
public class IntelligentServiceActivity extends BaseActivity implements IntelligentServiceView {

    /**
     * Filled in by IntelligentServiceActivity_ViewBinding when ButterKnife.bind runs in initView;
     * these fields are null before that and again after unbind.
     */
    @BindView(R.id.tv_day)
    TextView mDayTv;

    @BindView(R.id.tv_day_unit)
    TextView mDayUnit;

    @BindView(R.id.tv_time)
    TextView mTimeTv;

    @BindView(R.id.rv_intelligent_service)
    RecyclerView mIntelligentServiceRv;

    @BindView(R.id.cb_agreement)
    CheckBox mAgreementCb;


    @BindView(R.id.btn_recharge)
    Button mSubmitBtn;

    /**
     * Same list object the adapter is built on in initRecyclerView; showPlanList refills it in
     * place and the pay dialog indexes it by the adapter's current position, so it is never
     * reassigned.
     */
    private List<ServicePlans.RecordsBean> mPlanList = new ArrayList<>();

    private ServicePlanAdapter mAdapter;

    /**
     * Set in loadData and null before that, so bindPresenter and every call made through this
     * field depend on loadData having run.
     */
    private IntelligentServicePresenter mIntelligentServicePresenterImpl;

    /**
     * Used as Message.what values that pick a branch in mHandler; in both branches the message's
     * obj is cast to a Map<String, String> of result fields.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功后，刷新有效期
                        RefreshEvent event = new RefreshEvent();
                        // Received by onEvent while the activity is registered; onEvent asks the
                        // presenter for the new expiry time so the day count changes after paying.
                        EventBus.getDefault().post(event);

                        ToastView.ShowText(self, getResources().getString(R.string.pay_success));

                    } else {
                        // Any other status, a null status included, lands here, because
                        // TextUtils.equals is false for null against a non-null string.
                        ToastView.ShowText(self, getResources().getString(R.string.pay_failed));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastView.ShowText(self, getResources().getString(R.string.authorize_success) + "\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastView.ShowText(self, getResources().getString(R.string.authorize_failed) + "\n" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, since the binding looks up its ids in
        // the window's views.
        setContentView(R.layout.activity_intelligent_service);
        ButterKnife.bind(this);

        // Registered here and unregistered in dismissData; onEvent receives RefreshEvent posts
        // only between those two calls.
        EventBus.getDefault().register(self);

        initRecyclerView();

        // Keeps the recharge button enabled exactly while the agreement box is checked, from the
        // first change on; the state before that comes from the layout.
        mAgreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mSubmitBtn.setEnabled(true);
                }else{
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {

        mIntelligentServicePresenterImpl = new IntelligentServicePresenterImpl(this);
        // Asks for the expiry time first and the plan list second; onEvent later repeats only the
        // expiry request.
        mIntelligentServicePresenterImpl.getExpiredTime();
        mIntelligentServicePresenterImpl.getPlanList();
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns the field that loadData sets, so the result is null if this is called before
        // loadData.
        return mIntelligentServicePresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Pairs with the registration in initView; after this call RefreshEvent posts no longer
        // reach onEvent.
        EventBus.getDefault().unregister(self);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        // The presenter gets the activity itself as its context.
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
    public void showExpiredTime(long time) {

        // Adds 1 to the interval from now to the expiry date. An interval of 0 shows 1 and 29
        // shows 30; only an interval of -1 or lower reaches the overtime branch, which also hides
        // the unit.
        int day = DateUtil.getInterval(DateUtil.getCurrentTime(), DateUtil.stampToUtc(time)) + 1;

        if (day > 0) {
            mDayTv.setText(String.valueOf(day));
            mDayUnit.setVisibility(View.VISIBLE);
        } else {
            mDayTv.setText(getResources().getString(R.string.overtime));
            mDayUnit.setVisibility(View.GONE);
        }

        // With a timestamp of zero or less the expiration text keeps its previous value, though
        // the day count above is still computed from that timestamp.
        if (time > 0) {
            mTimeTv.setText(getString(R.string.expiration_date) + ": " + DateUtil.stampToUtc(time));
        }
    }

    @Override
    public void showPlanList(List<ServicePlans.RecordsBean> list) {
        // Clears and refills the list instead of replacing it, so the adapter keeps working on the
        // object it was given; a null list throws at addAll.
        mPlanList.clear();
        mPlanList.addAll(list);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void wechatSuccess(WechatResult result) {

    }

    @Override
    public void alipaySuccess(AlipayResult result) {

        // Passes the result body to toAlipay as its order string.
        toAlipay(result.getBody());

    }

    @OnClick({R.id.img_back, R.id.tv_agreement, R.id.btn_recharge})
    public void onViewClicked(View view) {
        // Drops clicks that BtnClickUtil.IsFastClick reports as too quick; this check runs after
        // the debouncing listeners that the view binding installs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_agreement:
                toWebView();
                break;
            case R.id.btn_recharge:

                // The dialog's callbacks index mPlanList by the adapter's current position, so the
                // dialog opens only once at least one plan has loaded; with an empty list a toast
                // asks the user to select a package instead.
                if (mPlanList.size() > 0) {
                    showPayDialog();
                } else {
                    ToastView.ShowText(this, getResources().getString(R.string.select_package));
                }

                break;
        }
    }


    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {

        // Sets up a vertical list with 20dp dividers in the background colour, and builds the
        // adapter over mPlanList, which is the list showPlanList later refills.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(self, RecyclerView.VERTICAL, false);
        mIntelligentServiceRv.setLayoutManager(layoutmanager);
        mIntelligentServiceRv.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(20), getResources().getColor(R.color.background)));
        mAdapter = new ServicePlanAdapter(mPlanList, self);
        mIntelligentServiceRv.setAdapter(mAdapter);
    }


    /**
     * 跳转至WebViewActivity
     */
    public void toWebView() {
        Bundle bundle = new Bundle();
        // Passes the agreement title text and a titleId of 3 as extras for WebViewActivity to
        // read.
        bundle.putString("titleName", getResources().getString(R.string.lima_scooter_service_agreement));
        bundle.putInt("titleId", 3);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     *显示支付弹框
     */
    private void showPayDialog(){
        // When tapped, each payment option looks up the id of the plan at the adapter's current
        // position and sends it to the matching presenter request.
        PayDialog dialog = new PayDialog(self, new PayDialog.OnDialogClickListener() {
            @Override
            public void OnAlipayClick() {
                mIntelligentServicePresenterImpl.toAlipay(mPlanList.get(mAdapter.getCurrentPos()).getId());
            }

            @Override
            public void OnWechatClick() {
                mIntelligentServicePresenterImpl.toWechatPay(mPlanList.get(mAdapter.getCurrentPos()).getId());
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.AnimBottom); //添加动画
        // The window attributes are read, changed and written back with setAttributes. The dialog
        // spans the full display width in pixels, wraps its content height, has x set to 0 and y
        // set to -20, and is placed at the bottom by the gravity above.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -20;  //设置dialog纵坐标
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    private void toAlipay(String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 充值成功，刷新有效期
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        // @Subscribe without a thread mode runs on the posting thread, which is mHandler's thread
        // here; only the expiry time is fetched again and the plan list is not reloaded.
        if (event != null) {
            mIntelligentServicePresenterImpl.getExpiredTime();
        }
    }
}
