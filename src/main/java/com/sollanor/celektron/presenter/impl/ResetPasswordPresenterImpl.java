/*
 * Drives the reset-password screen: it requests verification codes and submits the new password
 * through UserModelImpl, then stores the returned session. getVerifyCode validates the phone
 * number typed into the view before asking for a code. getCode requests a code for an account with
 * a country code and account type, and leaves part of the outcome handling to the base callback.
 * toResetPassword reads the type, password and area code from the view and shows progress. On
 * success it writes the token and credentials to preferences and App.user, then calls toHome or
 * toBound depending on the returned user.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.ResetPasswordPresenter;
import com.sollanor.celektron.ui.view.ResetPasswordView;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.ValidUtil;

public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {
    private ResetPasswordView mView;
    private UserModelImpl mUserModelImpl;
    private Context mContext;

    public ResetPasswordPresenterImpl(ResetPasswordView iView) {
        this.mView = iView;
        // The context is captured once and reused by every request and by the preference writes.
        mContext = mView.getCurContext();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void getVerifyCode() {
        // An invalid phone number stops here with a localized message, and no request is sent.
        if (!ValidUtil.isValidPhone(mView.getPhone())) {
            mView.showErrorMsg(mContext.getString(R.string.please_input_correct_phone));
            return;
        }

        mUserModelImpl.getVerifyCode(mContext, mView.getPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean bean) {
                if (mView != null)
                    mView.getVerifyCodeSuccess();
            }

            @Override
            public void onFailed(String error) {
                if (mView != null)
                    mView.showErrorMsg(error);
            }

            // Lost-authority and unbound outcomes are ignored for this code request.
            @Override
            public void onAuthority() {

            }

            @Override
            public void onBound() {

            }
        });
    }

    @Override
    public void getCode(String account, String countryCode, int accountType) {
        mUserModelImpl.getCode(mContext, account, countryCode, accountType, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean bean) {
                // The base class handlers run before the view is told about success or failure.
                super.onSuccessful(bean);
                if (mView != null)
                    mView.getVerifyCodeSuccess();
            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                if (mView != null)
                    mView.showErrorMsg(error);
            }

            // Dispatched failures, authority and unbound only run the base class handling; the
            // view is not notified directly.
            @Override
            public void onDispatchFailed(String error_code, String error_message) {
                super.onDispatchFailed(error_code, error_message);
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
    public void toResetPassword() {
        // Progress is shown before the request; onSuccessful and onFailed hide it again.
        mView.showProgress();
        // The type and password are captured in final locals so the callback stores exactly the
        // values that were submitted.
        final int type = mView.getType();
        final String password = mView.getPassword();
        // Concatenating with "" turns the area code into text, for example 86 becomes "86", which
        // is sent and also stored as the zone.
        final String areacode = mView.getAreacode() + "";
        mUserModelImpl.toResetPassword(mContext, mView.getPhone(), mView.getVerifyCode(), password,
                type + "", areacode, new OnObjectHttpCallBack<User>() {
                    @Override
                    public void onSuccessful(User user) {
                        if (user != null) {
                            // Session data is stored only for a non-null user: the token, the
                            // account type, the login name, the password and the zone.
                            PrefUtil.putString(mContext, "token", user.getToken());
                            PrefUtil.putInt(mContext, "account_type", type);
                            PrefUtil.putString(mContext, "account_name", user.getLoginName());
                            PrefUtil.putString(mContext, "password", password);
                            PrefUtil.putString(mContext, "zone", areacode);
                            // Area is written only when present, so a missing area leaves any
                            // earlier stored area_id unchanged.
                            if (user.getArea() != null) PrefUtil.putInt(mContext, "area_id", user.getArea());
                            // The login name is stored under both the phone key and the email key,
                            // whatever the account type.
                            PrefUtil.putString(mContext, "phone", user.getLoginName());
                            PrefUtil.putString(mContext, "email", user.getLoginName());
                            // The user is also published on App.user for the rest of the app.
                            App.user = user;
                        }
                        if (mView != null)
                            mView.hideProgress();
                        // A non-empty choose value leads to toHome. A null user, or a null or
                        // empty choose, leads to toBound: for example choose "" gives toBound.
                        if (user != null && user.getChoose() != null && !"".equals(user.getChoose())) {
                            if (mView != null)
                                mView.toHome();
                        } else {
                            if (mView != null)
                                mView.toBound();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (mView != null)
                            mView.hideProgress();
                        if (mView != null)
                            mView.showErrorMsg(error);
                    }

                    // These outcomes neither hide the progress nor notify the view.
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
        // Detaches the view so that late responses skip it.
        mView = null;
        System.gc();
    }
}
