/*
 * Backs a profile screen that checks the app version, loads the user's ebikes and the service
 * expiry time, and downloads an upgrade file. Each request goes through one of two model objects
 * with a callback that null-checks the view before forwarding results, errors, lost authority or
 * unbound state. The download builds a DownloadInterceptor from the caller's listener and adds the
 * file size the view reports when there is one. It then passes both the interceptor and the
 * listener to the model. onDestroy clears the view so that late replies are dropped.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.AppVersion;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.ExpiredTime;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.MePresenter;
import com.sollanor.celektron.ui.view.MeView;
import com.sollanor.celektron.util.StringUtil;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadInterceptor;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadListener;

import java.util.List;

/**
 * description：表示特定功能的接口实现
 */

public class MePresenterImpl implements MePresenter {
    private MeView mView;
    private Context mContext;

    private UserModelImpl mUserModelImpl;
    private EbikeModelImpl mEbikeModelImpl;

    public MePresenterImpl(MeView view) {
        mView = view;
        mContext = mView.getCurContext();

        mUserModelImpl = new UserModelImpl();
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void toCheckAppVersion() {
        mUserModelImpl.toCheckAppVersion(mContext, new OnObjectHttpCallBack<AppVersion>() {
            @Override
            public void onSuccessful(AppVersion appVersion) {
                // appVersion is forwarded without a null check on the body, unlike getExpiredTime
                // below.
                if (mView != null) {
                    mView.getAppVersion(appVersion);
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
    public void getEbikes() {
        mEbikeModelImpl.getEbikes(mContext, new OnArrayHttpCallback<Ebike>() {
            @Override
            public void onSuccessful(List<Ebike> value) {
                // A null or empty list calls clearScooterList instead of getEbikes; e.g. a size of
                // 0 clears the list, while a size of 2 passes both ebikes to the view.
                if (value != null && value.size() > 0) {
                    if (mView != null) {
                        mView.getEbikes(value);
                    }
                } else {
                    if (mView != null) {
                        mView.clearScooterList();
                    }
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
    public void getExpiredTime() {
        mEbikeModelImpl.getExpiredTime(mContext, new OnObjectHttpCallBack<ExpiredTime>() {
            @Override
            public void onSuccessful(ExpiredTime expiredTime) {
                // A null body leaves the shown expiry time unchanged.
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
    public void downLoadUpgrade(String url, final DownloadListener downLoadListener) {
        //  未提供文件大小时使用不带大小的拦截器
        DownloadInterceptor interceptor;
        // mView is read here without a null check, so this must run while the view is attached; a
        // size that StringUtil.isEmpty reports as empty selects the interceptor without a size.
        if (!StringUtil.isEmpty(mView.getVesionFileSize())) {
            interceptor = new DownloadInterceptor(downLoadListener, mView.getVesionFileSize());
        } else {
            interceptor = new DownloadInterceptor(downLoadListener);
        }

        // The same listener goes to both the interceptor and the model call, while completion of
        // the whole download is reported separately through downloadUpgradeSuccess.
        mUserModelImpl.downloadFile(mContext, url, interceptor, downLoadListener, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean objectBean) {
                if (mView != null) {
                    mView.downloadUpgradeSuccess();
                }
            }

            @Override
            public void onFailed(String value) {
                if (mView != null) {
                    mView.showErrorMsg(value);
                }
            }

            // Left empty, so lost authority and unbound replies during a download reach no view
            // method.
            @Override
            public void onAuthority() {

            }

            @Override
            public void onBound() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // From here on, callbacks skip the view because each one checks for null first.
        mView = null;
        System.gc();
    }
}
