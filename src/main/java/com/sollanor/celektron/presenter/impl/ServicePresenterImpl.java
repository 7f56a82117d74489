/*
 * Retrieves the service expiry time through EbikeModelImpl and shows it on a ServiceView. Only the
 * expired value of the returned object is passed on. Failure, lost authority and unbound cases map
 * to the matching view methods. onDestroy nulls the view, which each callback checks.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.ExpiredTime;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.ServicePresenter;
import com.sollanor.celektron.ui.view.ServiceView;

public class ServicePresenterImpl implements ServicePresenter {
    private ServiceView mView;
    private EbikeModelImpl mEbikeModelImpl;
    private Context mContext;

    public ServicePresenterImpl(ServiceView iview) {
        this.mView = iview;
        mEbikeModelImpl = new EbikeModelImpl();
        // The context is read from the view once and reused for the request.
        mContext = mView.getCurContext();
    }

    @Override
    public void getExpiredTime() {
        mEbikeModelImpl.getExpiredTime(mContext, new OnObjectHttpCallBack<ExpiredTime>() {
            @Override
            public void onSuccessful(ExpiredTime expiredTime) {
                // A null response is skipped; otherwise only getExpired is forwarded, not the
                // whole object.
                if (expiredTime != null) {
                    if (mView != null)
                        mView.showExpiredTime(expiredTime.getExpired());
                }
            }

            @Override
            public void onFailed(String error) {
                // Errors are shown through the view's generic message display.
                if (mView != null)
                    mView.showErrorMsg(error);
            }

            @Override
            public void onAuthority() {
                if (mView != null)
                    mView.lossAuthority();
            }

            @Override
            public void onBound() {
                if (mView != null)
                    mView.unbound();
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, late responses are ignored.
        mView = null;
        System.gc();
    }


}
