/*
 * Runs the splash screen's two requests through UserModelImpl: an automatic login and an
 * advertisement fetch, each reported to SplashView. A successful login saves the user's token
 * under "token" and sets App.user before telling the view. An authority response instead removes
 * the saved token. Callbacks check the view for null because onDestroy clears it.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.Advertisement;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.SplashPresenter;
import com.sollanor.celektron.ui.view.SplashView;
import com.sollanor.celektron.util.PrefUtil;

public class SplashPresenterImpl implements SplashPresenter {

    private SplashView mView;
    private UserModelImpl mUserModelImpl;
    private Context mContext;

    public SplashPresenterImpl(SplashView view) {
        this.mView = view;
        mContext = view.getCurContext();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toLogin() {
        // Every outcome other than success, including authority and bound responses, ends in
        // loginFailed, so the view has a single failure path.
        mUserModelImpl.toLogin(mContext, new OnObjectHttpCallBack<User>() {
            @Override
            public void onSuccessful(User user) {
                // Token and user are stored before loginSuccess so the view can rely on them; a
                // null user still counts as success.
                if (user != null) {
                    PrefUtil.putString(mContext, "token", user.getToken());
                    App.user = user;
                }
                if (mView != null) {
                    mView.loginSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.loginFailed();
                }
            }

            @Override
            public void onAuthority() {
                // Removes the stored token before reporting failure, unlike onFailed and onBound,
                // which leave it in place.
                PrefUtil.remove(mContext, "token");
                if (mView != null) {
                    mView.loginFailed();
                }
            }

            @Override
            public void onBound() {
                if (mView != null) {
                    mView.loginFailed();
                }
            }
        });
    }

    @Override
    public void getAdvertisement() {
        mUserModelImpl.getAdvertisement(mContext, new OnObjectHttpCallBack<Advertisement>() {
            @Override
            public void onSuccessful(Advertisement advertisement) {
                // A null advertisement is reported exactly as a failed request would be.
                if (advertisement == null) {
                    if (mView != null) {
                        mView.getAdvertFailed();
                    }
                    return;
                }
                if (mView != null) {
                    mView.getAdvertSuccess(advertisement);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.getAdvertFailed();
                }
            }

            // Empty overrides replace the base handling, so neither case reaches the view.
            @Override
            public void onAuthority() {
            }

            @Override
            public void onBound() {
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        System.gc();
    }

}
