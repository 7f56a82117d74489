/*
 * Fetches riding statistics for a period through EbikeModelImpl and passes them to a
 * RidingDataView. The context is captured once in the constructor. Success forwards only non-null
 * data. Failures go to showRidingDataFailed rather than the generic error display, and authority
 * and unbound cases map to lossAuthority and unbound. onDestroy nulls the view, which each
 * callback checks.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.RidingData;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.RidingDataPresenter;
import com.sollanor.celektron.ui.view.RidingDataView;

public class RidingDataPresenterImpl implements RidingDataPresenter {
    private Context mContext;
    private RidingDataView mView;
    private EbikeModelImpl mEbikeModelImpl;


    public RidingDataPresenterImpl(RidingDataView iView) {
        this.mView = iView;
        // The context is read from the view once, here, and reused for each request.
        mContext = mView.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void getRidingData(int period) {
        // The period value is passed to the model unchanged; this class does not check its range.
        mEbikeModelImpl.getRidingData(mContext, period, new OnObjectHttpCallBack<RidingData>() {
            @Override
            public void onSuccessful(RidingData ridingData) {
                // A null result and a detached view each skip the display.
                if (ridingData != null && mView != null)
                    mView.showRidingData(ridingData);
            }

            @Override
            public void onFailed(String error) {
                // Failures use a dedicated view method, so the screen can show its own failed
                // state for the data.
                if (mView != null)
                    mView.showRidingDataFailed(error);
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
        // Later responses find a null view and do nothing.
        mView = null;
        System.gc();
    }
}
