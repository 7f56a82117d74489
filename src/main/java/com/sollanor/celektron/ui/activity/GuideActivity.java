/*
 * Landing screen that offers sign-up, login and visitor access. Sign-up and login open their
 * activities directly. Visitor access goes through GuidePresenter, which answers through
 * toHomeVisitor or toBoundVisitor. The screen is subscribed to EventBus from initView until
 * dismissData, and closes itself when a FinishEvent arrives, including the one it posts after
 * opening HomeActivity.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.presenter.GuidePresenter;
import com.sollanor.celektron.presenter.impl.GuidePresenterImpl;
import com.sollanor.celektron.ui.view.GuideView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 引导页：登陆、注册或游客模式
 */

public class GuideActivity extends BaseActivity implements GuideView {
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.btn_sign_up)
    Button mSignUpBtn;
    @BindView(R.id.btn_visitor)
    Button mVisitorBtn;

    /**
     * Created in loadData and returned by bindPresenter, so it is null before loadData has run.
     */
    private GuidePresenter mGuidePresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setAllowChangeStatusBarColor(false);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // EventBus requires the @Subscribe method onEvent to accept this registration, and it
        // keeps the subscriber until the unregister in dismissData; the two calls must stay
        // paired.
        EventBus.getDefault().register(self);
    }

    @Override
    protected void loadData() {
        mGuidePresenterImpl = new GuidePresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mGuidePresenterImpl;
    }

    @OnClick({R.id.btn_sign_up, R.id.btn_login, R.id.btn_visitor})
    public void onViewClicked(View view) {
        // A tap is ignored when BtnClickUtil.IsFastClick() reports true.
        if(BtnClickUtil.IsFastClick())return;
        switch (view.getId()){
            case R.id.btn_sign_up:
                startActivity(new Intent(self,SignUpActivity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(self,LoginActivity.class));
                break;
            case R.id.btn_visitor:
                mGuidePresenterImpl.toLoginByVisitor();
                break;
        }
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    @Override
    public Context getCurContext() {
        return self;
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self,msg);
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
    public void toHomeVisitor() {
        //游客模式
        startActivity(new Intent(self, HomeActivity.class));
        // Posted after startActivity has requested HomeActivity, so this screen, and any other
        // FinishEvent subscriber, finishes once the home screen has been requested.
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void toBoundVisitor() {
        // No navigation happens here; the user stays on this screen and only sees a toast.
        ToastView.ShowText(this, getResources().getString(R.string.visitor_vehicle_none));
    }

    @Subscribe
    public  void onEvent(FinishEvent finishEvent){
        // Any non-null FinishEvent finishes this activity, whoever posted it.
        if (null != finishEvent) {
            finish();
        }
    }
}
