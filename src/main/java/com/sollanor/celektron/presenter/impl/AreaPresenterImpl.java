/*
 * Loads a paged area list through UserModelImpl and forwards the outcome to an AreaView. The
 * constructor captures the view's context once, and getAllArea shows progress before the request.
 * Every callback branch first checks the view field, because onDestroy nulls it while a request
 * may still be running; results arriving after that are dropped.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.bean.AreaBean;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.AreaPresenter;
import com.sollanor.celektron.ui.view.AreaView;

import java.util.List;

public class AreaPresenterImpl implements AreaPresenter {

    private UserModelImpl mUserModel;
    private AreaView mAreaView;
    private Context mContext;

    public AreaPresenterImpl(AreaView areaView) {
        mAreaView = areaView;
        mUserModel = new UserModelImpl();
        // The context is read once here, so the view must already be able to supply it when the
        // presenter is built.
        mContext = mAreaView.getCurContext();
    }

    @Override
    public void getAllArea(int current, int size) {
        // Dereferenced without a null check, so getAllArea must not be called after onDestroy.
        mAreaView.showProgress();
        mUserModel.getAllArea(mContext, current, size, new OnArrayHttpCallback<AreaBean>() {
            @Override
            public void onSuccessful(List<AreaBean> t) {
                if (mAreaView != null) {
                    mAreaView.hideProgress();
                    mAreaView.getAllAreaSuccess(t);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mAreaView != null) {
                    mAreaView.hideProgress();
                    mAreaView.getAllAreaFailed(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mAreaView != null) {
                    mAreaView.hideProgress();
                    mAreaView.lossAuthority();
                }
            }

            // The bound case only stops the spinner; the view gets no further notice.
            @Override
            public void onBound() {
                if (mAreaView != null) {
                    mAreaView.hideProgress();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Clearing the view makes every pending callback a no-op instead of touching a destroyed
        // screen.
        mAreaView = null;
        System.gc();
    }
}
