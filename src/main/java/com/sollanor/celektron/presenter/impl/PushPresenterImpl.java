/*
 * Reads and changes push-notification settings through UserModelImpl for a PushView. The context
 * is captured once in the constructor and reused by both requests. setPush sends a single
 * key/value pair. A successful reply triggers nothing, while a failure shows the error and calls
 * getPushSettings, so the view is reloaded with the values the server holds. getPushSettings
 * passes only non-null results to the view and stays silent on failure. onDestroy nulls the view,
 * which the callbacks check.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.PushSettings;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.PushPresenter;
import com.sollanor.celektron.ui.view.PushView;

public class PushPresenterImpl implements PushPresenter {
    private PushView mView;
    private UserModelImpl mUserModelImpl;
    private Context mContext;

    public PushPresenterImpl(PushView iView) {
        this.mView = iView;
        // The context is cached here, so requests made after onDestroy still have a context even
        // though the view is gone.
        mContext = mView.getCurContext();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void setPush(String key, int value) {
        // A successful change leaves the view as it is; it is assumed to already show the value
        // the user set.
        mUserModelImpl.setPush(mContext, key, value, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean bean) {

            }

            @Override
            public void onFailed(String error) {
                if (mView != null) {
                    mView.showErrorMsg(error);
                    // Reloading happens only while the view is attached, and it replaces the
                    // failed local change with the stored settings.
                    getPushSettings();
                }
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
    public void getPushSettings() {
        mUserModelImpl.getPushSettings(mContext, new OnObjectHttpCallBack<PushSettings>() {
            @Override
            public void onSuccessful(PushSettings pushSettings) {
                // A null settings object is ignored rather than shown.
                if (pushSettings != null) {
                    if (mView != null)
                        mView.showPushSettings(pushSettings);
                }
            }

            // Load failures are silent; the view keeps whatever it currently shows.
            @Override
            public void onFailed(String error) {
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
        // Clearing the view makes the pending callbacks of both requests skip it.
        mView = null;
        System.gc();
    }
}
