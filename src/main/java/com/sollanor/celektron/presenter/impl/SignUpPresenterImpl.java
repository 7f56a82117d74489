/*
 * Drives sign-up. It reads the phone or e-mail form fields from SignUpView, checks them locally,
 * and passes them with a language flag to UserModelImpl, whose callbacks report progress, errors
 * and success back to the view. It also requests verification codes, either for the view's phone
 * number or for an account given explicitly. A successful sign-up stores the returned user in
 * App.user and its token under the "token" preference. Callbacks check the view for null because
 * onDestroy clears it and a response may arrive later.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.SignUpPresenter;
import com.sollanor.celektron.ui.view.SignUpView;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.StringUtil;

public class SignUpPresenterImpl implements SignUpPresenter {

    private UserModelImpl mUserModelImpl;
    /**
     * Taken from the view once at construction, and still used for preference writes after
     * onDestroy has cleared the view.
     */
    private Context mContext;
    private SignUpView mView;

    public SignUpPresenterImpl(SignUpView view) {
        mView = view;
        mContext = view.getCurContext();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toSignUp() {
        // 1: sign up by phone, 2: sign up by e-mail
        int type = mView.getType();
        // The view's selection is shifted by one to reach the numbering above, so a selection of 0
        // becomes 1 (phone) and 1 becomes 2 (e-mail).
        type += 1;
        if (type == 1) {
            // Checks run in order and stop at the first failure, so only one message is shown and
            // neither the progress indicator nor the request starts.
            if(!mView.getPassword().equals(mView.getConfirmPassword())){
                mView.showErrorMsg(mContext.getString(R.string.password_not_match));
                return;
            }
            // Accepts 6 to 26 ASCII letters or digits only: "abc123" passes, "abc12" is too short
            // and "abc 123" fails on the space.
            if(!mView.getPassword().matches("^[0-9A-Za-z]{6,26}$")){
                mView.showErrorMsg(mContext.getString(R.string.password_format));
                return;
            }
        } else if (type == 2) {
            if(!mView.getEmailPassword().equals(mView.getEmailConfirmPassword())){
                mView.showErrorMsg(mContext.getString(R.string.password_not_match));
                return;
            }
            if(!StringUtil.checkEmail(mView.getEmail())){
                mView.showErrorMsg(mContext.getString(R.string.email_pattern_error));
                return;
            }
            if(!mView.getEmailPassword().matches("^[0-9A-Za-z]{6,26}$")){
                mView.showErrorMsg(mContext.getString(R.string.password_format));
                return;
            }
        }


        // A language saved in preferences takes priority, and the device locale is consulted only
        // when none is stored.
        String language = PrefUtil.getString(App.getApplication(), "language", "");

        if (TextUtils.isEmpty(language)) {
            language = App.getApplication().getResources().getConfiguration().locale.getLanguage().toLowerCase();
            // The locale code is lowercased and tested as a substring of "zh-cn", so a device
            // language of "zh" becomes "zh-CN", while "en" stays "en".
            if ("zh-CN".toLowerCase().contains(language.toLowerCase())) {
                language = "zh-CN";
            }
        }


        mView.showProgress();
        // Each argument switches on type. Phone number, password, area code as a String, verify
        // code and area id are sent for phone; otherwise the e-mail fields are sent with a null
        // area code. The language flag is 1 when the language is contained in "zh-CN" (as "zh-CN"
        // or "zh" are) and 2 otherwise, as for "en".
        mUserModelImpl.toSignUp(mContext, type == 1 ? mView.getPhone() : mView.getEmail(),
                type == 1 ? mView.getPassword() : mView.getEmailPassword(),
                type, type == 1 ? mView.getAreaCode() + "" : null,
                type == 1 ?  mView.getVerifyCode() : mView.getEmailVerifyCode(),
                "zh-CN".contains(language) ? 1 : 2, type == 1 ? mView.getAreaId() : mView.getEmailAreaId(),
                new OnObjectHttpCallBack<User>() {
                    @Override
                    public void onSuccessful(User user) {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.toBound();
                        }
                        // A response without a user still moves the view on through toBound but
                        // stores nothing.
                        if(user != null){
                            App.user = user;
                            PrefUtil.putString(mContext, "token", user.getToken());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.showErrorMsg(msg);
                        }

                    }

                    // These empty overrides replace the base callback's handling, so nothing
                    // happens for these two cases.
                    @Override
                    public void onAuthority() {
                    }

                    @Override
                    public void onBound() {
                    }
                });
    }


    @Override
    public void getVerifyCode() {
        // Always requests a code for the phone field; getCode below takes the account and its type
        // explicitly.
        mUserModelImpl.getVerifyCode(mContext, mView.getPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseBean) {
                if (mView != null) {
                    mView.getVerifyCodeSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.showErrorMsg(msg);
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

    /**
     * The arguments are forwarded unchanged. Each override calls super first so the base
     * callback's handling still runs.
     */
    @Override
    public void getCode(String account, String countryCode, int accountType) {
        mUserModelImpl.getCode(mContext, account, countryCode, accountType, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseBean) {
                super.onSuccessful(baseBean);
                if (mView != null) {
                    mView.getVerifyCodeSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                if (mView != null) {
                    mView.showErrorMsg(msg);
                }
            }

            @Override
            public void onDispatchFailed(String code, String errorMsg) {
                super.onDispatchFailed(code, errorMsg);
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
        // Clearing the view makes pending callbacks skip their view updates; System.gc only
        // requests a collection.
        mView = null;
        System.gc();
    }
}
