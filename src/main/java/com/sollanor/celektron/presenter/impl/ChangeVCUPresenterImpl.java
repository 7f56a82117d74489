/*
 * Presenter that asks an e-bike model to swap the VCU number on a device and shows the outcome on
 * a VCU management view. A progress indicator is shown before the request and hidden on every
 * callback before the outcome-specific view method runs. onDestroy clears the view so that late
 * callbacks do nothing.
 */
package com.sollanor.celektron.presenter.impl;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.ChangeVCUPresenter;
import com.sollanor.celektron.ui.view.VCUManagerView;

public class ChangeVCUPresenterImpl implements ChangeVCUPresenter {

    private VCUManagerView mView;
    private EbikeModelImpl mEbikeModelImpl;

    public ChangeVCUPresenterImpl (VCUManagerView view) {
        mView = view;
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void toChangeVcu(String deviceNo, String vcuNo) {
        // Runs before the request and reads mView directly, so the view must still be attached;
        // the context is taken from the view at call time rather than cached.
        mView.showProgress();
        mEbikeModelImpl.toChangeVcu(mView.getCurContext(), deviceNo, vcuNo, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mView != null) {
                    mView.hideProgress();
                }
                if (mView != null) {
                    // changeVcu is only reached on success, after the progress indicator is
                    // already hidden.
                    mView.changeVcu();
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
        // After this, callbacks arriving for a pending swap find mView null and leave the UI
        // alone.
        mView = null;
        System.gc();
    }
}
