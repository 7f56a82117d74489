/*
 * Connects the e-bike detail screen to EbikeModelImpl. Each public method sends one request with
 * the context taken from the view, and an anonymous callback sends the reply back to
 * EbikeInfoView. Failures go to showErrorMsg, onAuthority goes to lossAuthority and onBound goes
 * to unbound. getEbikeInfo and toChangeEbikeName read the device number from mView when they are
 * called, so they must run before onDestroy. The callbacks check mView for null so that replies
 * arriving after onDestroy are dropped.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.Choose;
import com.sollanor.celektron.bean.EbikeInfo;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.EbikeInfoPresenter;
import com.sollanor.celektron.ui.view.EbikeInfoView;

public class EbikeInfoPresenterImpl implements EbikeInfoPresenter {
    /**
     * Set by the constructor and cleared by onDestroy. A null value means the screen is gone, so
     * callbacks must not touch it.
     */
    private EbikeInfoView mView;

    /**
     * Taken once from the view at construction and kept after onDestroy. Every model request
     * receives it.
     */
    private Context mContext;

    private EbikeModelImpl mEbikeModelImpl;

    public EbikeInfoPresenterImpl (EbikeInfoView view){
        mView = view;
        // The view must not be null here, because its context is read right away.
        mContext = view.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
    }
    /**
     * 获取 电动车信息
    * */
    @Override
    public void getEbikeInfo() {
        mEbikeModelImpl.getEbikeInfo(mContext, mView.getDeviceNo(), new OnObjectHttpCallBack<EbikeInfo>() {
            @Override
            public void onSuccessful(EbikeInfo data) {
                // A successful reply with null data shows nothing, and it does not show an error
                // either.
                if(data != null && mView != null){
                    mView.showScooterDetail(data);
                }

            }

            @Override
            public void onFailed(String message) {
                if(mView != null){
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if(mView != null){
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mView != null){
                    mView.unbound();
                }
            }
        });
    }
    /**
    * 电动车改变设备名字
    * */
    @Override
    public void toChangeEbikeName(String name) {
        mEbikeModelImpl.toChangeEbikeName(mContext, mView.getDeviceNo(), name, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String data) {
                if (mView != null) {
                    mView.changeScooterName(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if(mView != null){
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mView != null){
                    mView.unbound();
                }
            }
        });
    }
    /**
    * 解绑 电动车
    * */
    @Override
    public void unBound(String deviceNo) {
        mEbikeModelImpl.unBound(mContext, deviceNo, new OnObjectHttpCallBack<Choose>() {
            @Override
            public void onSuccessful(Choose data) {
                // The global selection is updated before the view check, so it changes even if the
                // screen has been destroyed. Null data leaves the previous choice in place.
                if (data != null) {
                    App.user.setChoose(data.getNewChoose());
                }

                if (mView != null) {
                    // Called whether or not data was null, so the screen leaves after any
                    // successful unbind.
                    mView.toReturn();
                }

            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if(mView != null){
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mView != null){
                    mView.unbound();
                }
            }
        });
    }

    /**
    * 销毁
    * */
    @Override
    public void onDestroy() {
        // After this, every pending callback skips the view. System.gc only requests a collection.
        mView = null;
        System.gc();
    }
}
