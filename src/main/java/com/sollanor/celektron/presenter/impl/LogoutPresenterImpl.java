/*
 * Asks the model to log out and, on success, sends the view to the login screen. Failures, lost
 * authority and unbound replies are forwarded to the view. onDestroy clears the view so that late
 * replies are ignored.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.LogoutPresenter;
import com.sollanor.celektron.ui.view.LogoutView;

/**
 * description：表示特定功能的接口实现
 */

public class LogoutPresenterImpl implements LogoutPresenter {
    private LogoutView mView;
    private Context mContext;

    private UserModelImpl mUserModelImpl;

    public LogoutPresenterImpl(LogoutView view) {
        mView = view;
        // Captured once here and reused for the logout request.
        mContext = mView.getCurContext();

        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toLogout() {
        mUserModelImpl.toLogout(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean user) {
                if (mView != null) {
                    mView.toLogin();
                }
            }

            @Override
            public void onFailed(String value) {
                if (mView != null) {
                    mView.showErrorMsg(value);
                }
            }

            @Override
            public void onAuthority() {
                if (mView != null) {
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each callback tests for null, so replies after this reach no view.
        mView = null;
        System.gc();
    }
}
