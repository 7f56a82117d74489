/*
 * Presenter for a change-phone screen: it reads inputs from a view, passes them to a user model
 * over HTTP, and sends each callback outcome back to view methods. Two codes can be requested, one
 * for the current phone and one for the new phone, and each reports success through its own view
 * method. toChangePhone then submits the new phone, type, both codes and zone in one request. The
 * view reference is the only mutable shared state, and callbacks check it for null because
 * onDestroy clears it while a request may still be pending.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.ChangePhonePresenter;
import com.sollanor.celektron.ui.view.ChangePhoneView;

public class ChangePhonePresenterImpl implements ChangePhonePresenter {

    private ChangePhoneView mView;
    private Context mContext;
    /**
     * Created once per presenter, so every request from this screen goes through the same model
     * instance.
     */
    private UserModelImpl mUserModelImpl;

    public ChangePhonePresenterImpl (ChangePhoneView view) {
        this.mView = view;
        // The context is captured once here, and later requests keep using it even after the view
        // is cleared.
        this.mContext = mView.getCurContext();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void getVerifyCode() {
        // Sends to the number the view reports as the new phone; success is reported through
        // getVerifyCodeSuccess, which getCode also uses.
        mUserModelImpl.getVerifyCode(mContext, mView.getNewPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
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

            // Authority and bound outcomes are ignored here, so the view gets no feedback for them
            // on this request.
            @Override
            public void onAuthority() {}

            @Override
            public void onBound() {}
        });
    }

    @Override
    public void getCurrentVerifyCode() {
        // Same request as getVerifyCode but addressed to the current phone, with success reported
        // through getCurrentVerifyCodeSuccess so the view can tell the two codes apart.
        mUserModelImpl.getVerifyCode(mContext, mView.getCurrentPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mView != null) {
                    mView.getCurrentVerifyCodeSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {}

            @Override
            public void onBound() {}
        });
    }

    @Override
    public void getCode(String account, String countryCode, int accountType) {
        // Unlike getVerifyCode, the account, country code and account type come from the caller
        // rather than the view, and each override runs the base callback's handling before any
        // view update.
        mUserModelImpl.getCode(mContext, account, countryCode, accountType, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                super.onSuccessful(result);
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
            public void onDispatchFailed(String errorCode, String msg) {
                super.onDispatchFailed(errorCode, msg);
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
    public void getCurrentCode(String account, String countryCode, int accountType) {

        // Identical to getCode except that success goes to getCurrentVerifyCodeSuccess.
        mUserModelImpl.getCode(mContext, account, countryCode, accountType, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                super.onSuccessful(result);
                if (mView != null) {
                    mView.getCurrentVerifyCodeSuccess();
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
            public void onDispatchFailed(String errorCode, String msg) {
                super.onDispatchFailed(errorCode, msg);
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
    public void toChangePhone() {
        // mView is read here without a null check, so this must run while the view is attached;
        // the progress shown here is hidden on each of the four outcomes below.
        mView.showProgress();
        // The type is turned into a string by concatenation, so 2 becomes "2"; mView.getCode()
        // supplies the code for the new number and getCurrentVerifyCode() the code for the current
        // one.
        mUserModelImpl.changePhoneOrEmail(mContext, mView.getNewPhone(), mView.getType()+"", mView.getCode(), mView.getZone(), mView.getCurrentVerifyCode(),  new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mView != null) {
                    // Progress is hidden before navigating so the indicator does not stay on
                    // screen after toLogin.
                    mView.hideProgress();
                }
                if (mView != null) {
                    mView.toLogin();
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

            // lossAuthority and unbound let the view handle a lost session or an unbound state
            // after the progress indicator is dismissed.
            @Override
            public void onAuthority() {
                if (mView != null) {
                    mView.hideProgress();
                }
                if (mView != null) {
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mView != null) {
                    mView.hideProgress();
                }
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes every pending callback above skip its UI work; System.gc only
        // asks the runtime for a collection, which it may ignore.
        mView = null;
        System.gc();
    }
}
