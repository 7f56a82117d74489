/*
 * Fetches battery information as a String from EbikeModelImpl and hands it to a BatteryView,
 * without any progress indicator. Success, failure, lost authority and the bound case each map to
 * one view method, every call guarded because onDestroy clears the view.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.BatteryPresenter;
import com.sollanor.celektron.ui.view.BatteryView;

public class BatteryPresenterImpl implements BatteryPresenter {

    private BatteryView mView;
    private Context mContext;
    private EbikeModelImpl mEbikeModelImpl;

    public BatteryPresenterImpl(BatteryView batteryView) {
        mView = batteryView;
        mContext = mView.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void getBatteryInfo() {
        mEbikeModelImpl.getBatteryInfo(mContext, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String bean) {
                // A null result is dropped without telling the view, so the screen keeps whatever
                // it showed before.
                if (bean != null) {
                    if (mView != null) {
                        mView.showBatteryInfo(bean);
                    }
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
                if (mView != null) {
                    mView.lossAuthority();
                }
            }

            // The model's bound signal becomes the view's unbound call.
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
        // After this, late callbacks find a null view and do nothing.
        mView = null;
        System.gc();
    }
}
