/*
 * Shows the launch screen with the app version, then picks a path: a stored "token" preference
 * makes the presenter log in first, otherwise an advertisement is requested at once. Login success
 * and login failure both lead to the advertisement request. Either advertisement answer posts
 * GO_ADVERT to mHandler with a one-second delay, and the handler then opens AdvertActivity with
 * the advertisement and login state gathered so far and closes this screen.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.Advertisement;
import com.sollanor.celektron.presenter.SplashPresenter;
import com.sollanor.celektron.presenter.impl.SplashPresenterImpl;
import com.sollanor.celektron.ui.view.SplashView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.AppUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.ToastView;

public class SplashActivity extends BaseActivity implements SplashView {
    /**
     * What mHandler dispatches to GoAdvert; SPLASH_DISPLAY_LENGTH is the delay in milliseconds
     * after the advertisement answer.
     */
    private static final int GO_ADVERT = 1;
    private static final int SPLASH_DISPLAY_LENGTH = 1000;

    /**
     * Set only by loginSuccess, so it stays false when no token was stored or the login failed;
     * GoAdvert passes it on to AdvertActivity.
     */
    private boolean isLogined;
    private TextView mVersionName;//版本
    /**
     * Null until getAdvertSuccess runs, so after a failed request GoAdvert forwards null.
     */
    private Advertisement advertisement;
    private String advertisementUrl; //广告的url
    private SplashPresenter mSplashPresenterImpl;
    //跳转到广告页的handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_ADVERT:
                    GoAdvert();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        mVersionName = (TextView) findViewById(R.id.version);
        // bindPresenter returns this instance, so it is null if asked for before initView has run.
        mSplashPresenterImpl = new SplashPresenterImpl(this);
    }

    @Override
    protected void loadData() {
        ScreenUtil.GetInfo(self);

        ScreenUtil.GetStatusBarHeight(self);

        //检测版本及取版本号
        AppUtil.GetVersionCode(self);
        AppUtil.GetVersionName(self);
        // Starts the chain that ends in GoAdvert through the SplashView callbacks below.
        bIsLogined(); //检测登录请求
        mVersionName.setText(AppUtil.versionName);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void dismissData() {
    }

    @Override
    protected void onDestroy() {
        // Without this, a GO_ADVERT still queued within its one-second delay would start
        // AdvertActivity after the splash is gone.
        mHandler.removeMessages(GO_ADVERT);
        super.onDestroy();
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Destroyed with the screen, so a login or advertisement answer arriving after it no
        // longer posts GO_ADVERT.
        return mSplashPresenterImpl;
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();

    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public Context getCurContext() {
        return self;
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
    public void loginSuccess() {
        isLogined = true;
        // Whether login works or not, the advertisement is requested next; only isLogined differs.
        mSplashPresenterImpl.getAdvertisement();
    }

    @Override
    public void loginFailed() {
        mSplashPresenterImpl.getAdvertisement();
    }

    @Override
    public void getAdvertFailed() {
        // A failed request still leads on to the advert screen, with advertisement left null.
        mHandler.sendEmptyMessageDelayed(GO_ADVERT, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void getAdvertSuccess(Advertisement advertisement) {
        this.advertisement = advertisement;
        mHandler.sendEmptyMessageDelayed(GO_ADVERT, SPLASH_DISPLAY_LENGTH);
    }

    //有token时先登录，否则直接获取广告
    private void bIsLogined() {
        String token = PrefUtil.getString(self, "token", "");
        // The empty default means a missing token also takes the advertisement-only path.
        if (token.isEmpty()) {
            mSplashPresenterImpl.getAdvertisement();
        } else {
            mSplashPresenterImpl.toLogin();
        }
    }

    /**
     * 跳转到广告页
     */
    public void GoAdvert() {
        Intent intent = new Intent();
        intent.setClass(self, AdvertActivity.class);
        Bundle bundle = new Bundle();
        // The Advertisement object itself goes under the key "advertisementUrl", so AdvertActivity
        // has to read it with that key.
        bundle.putParcelable("advertisementUrl", advertisement);
        bundle.putBoolean("isLogined", isLogined);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    //跳转到主页
    private void toHome() {
        startActivity(new Intent(self, HomeActivity.class));
        finish();
    }

    //跳转到登录页
    private void toGuide() {
        startActivity(new Intent(self, LoginActivity.class));
        finish();
    }
}
