/*
 * Logs a user in, either with phone, password, type and zone or as a visitor, and requests a
 * verification code. On a normal login the token and account details are written to preferences
 * and the user is stored in App.user before the view is told where to go. The view goes to area
 * setup when the user has no area, home when a choice is present, and the binding screen
 * otherwise. Visitor login stores only the token and the user, then chooses between the visitor
 * home and visitor binding screens by the same choice test.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.LoginPresenter;
import com.sollanor.celektron.ui.view.LoginView;
import com.sollanor.celektron.util.PrefUtil;

/**
 * description：表示特定功能的接口实现
 */

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView mView;
    private Context mContext;

    private UserModelImpl mUserModelImpl;

    public LoginPresenterImpl(LoginView view) {
        mView = view;
        mContext = mView.getCurContext();

        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toLogin() {
        // Progress is shown before the request; the success and failure callbacks both hide it
        // again.
        mView.showProgress();
        // The type, password and zone are held in finals so the callback stores exactly the values
        // that were sent, not whatever the view holds when the reply arrives.
        final int loginType = mView.getType();
        final String loginPassword = mView.getPassword();
        final String loginZone = mView.getZone();

        mUserModelImpl.loginNew(mContext, mView.getPhone(), loginPassword, loginType, loginZone, new OnObjectHttpCallBack<User>() {

            @Override
            public void onSuccessful(User user) {
                //  将登录用户存起来
                PrefUtil.putString(mContext, "token", user.getToken());
                // account_type, password and zone come from the request values captured above;
                // token, account_name, phone and email come from the server response.
                PrefUtil.putInt(mContext, "account_type", loginType);
                PrefUtil.putString(mContext, "account_name", user.getLoginName());
                PrefUtil.putString(mContext, "password", loginPassword);
                PrefUtil.putString(mContext, "zone", loginZone);
                PrefUtil.putString(mContext, "phone", user.getPhone());
                PrefUtil.putString(mContext, "email", user.getEmail());
                // The shared user is set before any navigation call, so it is already in place
                // when the view moves on.
                App.user = user;

                if (mView != null) {
                    mView.hideProgress();
                }

                //  用户所在地区还未设定
                if (user != null && user.getArea() == null) {
                    if (mView != null) {
                        mView.loginNeedArea();   //跳转到设定用户所在地区页面
                    }
                } else {
                    // The area is stored as area_id, then a non-empty choose value leads to toHome
                    // and anything else to toBound; e.g. area 3 with choose null stores 3 and
                    // calls toBound.
                    PrefUtil.putInt(mContext, "area_id", user.getArea());
                    if (user.getChoose() != null && !"".equals(user.getChoose())) {
                        if (mView != null) {
                            mView.toHome();
                        }
                    } else {
                        if (mView != null) {
                            mView.toBound();
                        }
                    }
                }
            }

            @Override
            public void onFailed(String value) {
                // On failure the progress indicator is hidden before the error text is shown.
                if (mView != null) {
                    mView.hideProgress();
                }
                if (mView != null) {
                    mView.showErrorMsg(value);
                }
            }

            // Left empty for both lost authority and unbound replies, so neither produces any view
            // call during login.
            @Override
            public void onAuthority() {

            }

            @Override
            public void onBound() {

            }
        });
    }

    @Override
    public void toLoginByVisitor() {
        // Visitor login shows no progress and writes only the token to preferences, not the
        // account keys that toLogin stores.
        mUserModelImpl.toLoginVisitor(mContext, new OnObjectHttpCallBack<User>() {

            @Override
            public void onSuccessful(User user) {
                //  将登录用户存起来
                PrefUtil.putString(mContext, "token", user.getToken());
                App.user = user;

                // Uses the same choose test as toLogin, but skips the area check and routes to the
                // visitor variants of the screens.
                if (user.getChoose() != null && !"".equals(user.getChoose())) {
                    if (mView != null) {
                        mView.toHomeVisitor();
                    }
                } else {
                    if (mView != null) {
                        mView.toBoundVisitor();
                    }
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

            }

            @Override
            public void onBound() {

            }
        });
    }

    @Override
    public void getCode(String phone, String zone, int type) {
        mUserModelImpl.getCode(mContext, phone, zone, type, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                // Each override here calls super first, so the base callback's handling still runs
                // before the view hears the outcome.
                super.onSuccessful(baseObjectBean);
                if (mView != null) {
                    mView.getCodeSuccess();
                }
            }

            @Override
            public void onFailed(String value) {
                super.onFailed(value);
                if (mView != null) {
                    mView.getCodeFailed(value);
                }
            }

            // Overrides that only delegate to super, leaving the base behaviour unchanged.
            @Override
            public void onDispatchFailed(String code, String value) {
                super.onDispatchFailed(code, value);
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
            }

            @Override
            public void onBound() {
                super.onBound();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Later replies then skip every view call; the Context and model stay referenced.
        mView = null;
        System.gc();
    }
}
