/*
 * Binds a device to the user: toBound pulls device number, province, city, owner id and timestamp
 * from the BoundView and sends them through EbikeModelImpl. On success it records the returned
 * device number as the chosen bike in App.user, then moves the view on. Failure, lost authority
 * and the bound signal each hide the progress indicator before notifying the view.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.VINNumber;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.BoundPresenter;
import com.sollanor.celektron.ui.view.BoundView;

public class BoundPresenterImpl implements BoundPresenter {

    private BoundView mView;
    private Context mContext;
    private EbikeModelImpl mEbikeModelImpl;

    public BoundPresenterImpl(BoundView boundView) {
        mView = boundView;
        mContext = mView.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void toBound() {
        // Unchecked view access here and in the getters below, so toBound must run before
        // onDestroy.
        mView.showProgress();
        mEbikeModelImpl.toBound(mContext, mView.getDeviceNo(), mView.getProvince(), mView.getCity(),
                mView.getOwnerId(), mView.getTimeStamp(), new OnObjectHttpCallBack<VINNumber>() {
                    @Override
                    public void onSuccessful(VINNumber vinNumber) {
                        // Runs before any view check, so the chosen bike is updated even after the
                        // screen is destroyed.
                        App.user.setChoose(vinNumber.getDvcNo());
                        // Hiding progress and advancing are guarded separately; each check
                        // re-reads the field.
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.toNext();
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

                    @Override
                    public void onAuthority() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.lossAuthority();
                        }
                    }

                    // Here the bound signal maps to boundFailed, whereas the other presenters in
                    // this package call unbound.
                    @Override
                    public void onBound() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.boundFailed();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        mView = null;
        System.gc();
    }
}
