/*
 * Drives a screen that shows when a service expires, lists the service plans and starts payment
 * for a chosen plan. Each public method passes the shared Context to one of two model objects,
 * along with an anonymous callback. That callback forwards the result, an error text, lost
 * authority or an unbound state to the view. Every callback checks the view reference for null
 * first, because onDestroy clears it and a reply can arrive after that.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.AlipayResult;
import com.sollanor.celektron.bean.ExpiredTime;
import com.sollanor.celektron.bean.ServicePlans;
import com.sollanor.celektron.bean.WechatResult;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.IntelligentServicePresenter;
import com.sollanor.celektron.ui.view.IntelligentServiceView;

/**
 * description：表示特定功能的接口实现
 */

public class IntelligentServicePresenterImpl implements IntelligentServicePresenter {
    /**
     * Receives every result and is set to null by onDestroy, which is why each callback tests it
     * before use.
     */
    private IntelligentServiceView mView;
    /**
     * Read from the view once in the constructor and reused for every model call; onDestroy does
     * not clear it.
     */
    private Context mContext;

    private EbikeModelImpl mEbikeModelImpl;
    private UserModelImpl mUserModelImpl;

    /**
     * The view must already be able to supply its context, since getCurContext is called on it
     * immediately.
     */
    public IntelligentServicePresenterImpl(IntelligentServiceView view) {
        mView = view;
        mContext = mView.getCurContext();

        mEbikeModelImpl = new EbikeModelImpl();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void getExpiredTime() {
        mEbikeModelImpl.getExpiredTime(mContext, new OnObjectHttpCallBack<ExpiredTime>() {
            @Override
            public void onSuccessful(ExpiredTime expiredTime) {
                // A null body causes no view call at all, so the screen keeps whatever expiry it
                // already showed.
                if (expiredTime != null && mView != null) {
                    mView.showExpiredTime(expiredTime.getExpired());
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
    public void getPlanList() {
        mEbikeModelImpl.getServicePlans(mContext, new OnObjectHttpCallBack<ServicePlans>() {
            @Override
            public void onSuccessful(ServicePlans servicePlans) {
                if (servicePlans != null && mView != null) {
                    // Only the records list of the plan response reaches the view.
                    mView.showPlanList(servicePlans.getRecords());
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
    public void toAlipay(int planId) {
        // planId goes to the model unchanged, and on success the whole AlipayResult object is
        // handed to the view.
        mUserModelImpl.alipay(mContext, planId, new OnObjectHttpCallBack<AlipayResult>() {
            @Override
            public void onSuccessful(AlipayResult alipayResult) {
                if (alipayResult != null && mView != null) {
                    mView.alipaySuccess(alipayResult);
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
    public void toWechatPay(int planId) {
        // Follows the same flow as toAlipay, but goes through the wxpay model call and reports
        // success through wechatSuccess.
        mUserModelImpl.wxpay(mContext, planId, new OnObjectHttpCallBack<WechatResult>() {
            @Override
            public void onSuccessful(WechatResult wechatResult) {
                if (wechatResult != null && mView != null) {
                    mView.wechatSuccess(wechatResult);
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
        // After this, every callback that arrives skips the view, since each one checks for null;
        // requests already sent are not cancelled here.
        mView = null;
        // This only asks the runtime for a collection; the JVM is free to ignore the request.
        System.gc();
    }
}
