/*
 * Connects a bike-settings screen to EbikeModelImpl. Each public method starts one asynchronous
 * request through the model, passing the view's context and an OnObjectHttpCallBack, and that
 * callback forwards the outcome to EbikesSettingsView. Every callback branch checks mView for null
 * first, because onDestroy clears it and a reply can arrive after the screen is gone. Failure,
 * lost authority and unbound replies map to an error hook, lossAuthority and unbound. setSecurity
 * is the only method here that shows a progress indicator before sending.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.bean.SecurityBean;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.EbikeSettingsPresenter;
import com.sollanor.celektron.ui.view.EbikesSettingsView;

public class EbikeSettingsPresenterImpl implements EbikeSettingsPresenter {
    /**
     * The screen being served. onDestroy sets it to null, after which every callback skips its
     * view work.
     */
    private EbikesSettingsView mView;
    private EbikeModelImpl mEbikeModelImpl;
    /**
     * Taken from the view once, at construction, and passed to each model call. It is still held
     * after onDestroy clears mView.
     */
    private Context mContext;

    /**
     * The view must be non-null here, because getCurContext is called on it. Each presenter builds
     * its own EbikeModelImpl instance.
     */
    public EbikeSettingsPresenterImpl(EbikesSettingsView mView) {
        this.mView = mView;
        this.mContext = mView.getCurContext();
        this.mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void getAllSettings() {
        mEbikeModelImpl.getAllSettings(mContext, new OnObjectHttpCallBack<EbikeSettings>() {
            @Override
            public void onSuccessful(EbikeSettings ebikeSettings) {
                // A null settings object is dropped without notice, so in that case the view
                // receives neither data nor an error.
                if (ebikeSettings != null && mView != null) {
                    mView.getAllSettings(ebikeSettings);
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

            @Override
            public void onBound() {
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void getEbikeSettings(int type) {
        // The type value goes to the model unchanged. A successful reply is not forwarded to the
        // view; only the failure branches reach it.
        mEbikeModelImpl.getEbikeSettings(mContext, type, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {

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

            @Override
            public void onBound() {
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void setSecurity(int sensitivity) {
        // mView is dereferenced without a null check, so this must be called before onDestroy.
        // Each failure branch below hides the indicator shown here before giving its own signal.
        mView.showProgress();
        mEbikeModelImpl.setSecurity(mContext, sensitivity, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mView != null) {
                    // Success is reported through submitSuccess alone, whereas each of the three
                    // failure branches calls hideProgress first.
                    mView.submitSuccess();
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
    public void getLockState() {
        mEbikeModelImpl.getLockState(mContext, new OnObjectHttpCallBack<LockState>() {
            @Override
            public void onSuccessful(LockState lockState) {
                // Unlike getAllSettings, this branch does not filter out a null lockState; it
                // passes the value on to the view as is.
                if (mView != null) {
                    mView.getLockState(lockState);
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

            @Override
            public void onBound() {
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void getSecurity() {
        mEbikeModelImpl.getSecurity(mContext, new OnObjectHttpCallBack<SecurityBean>() {
            @Override
            public void onSuccessful(SecurityBean securityBean) {
                if (mView != null) {
                    mView.getSecuritySuccess(securityBean);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    // Failures of this read go to getSecurityErrorMsg rather than the shared
                    // showErrorMsg used by the other reads.
                    mView.getSecurityErrorMsg(msg);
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
    public void getSecurityByMqtt() {
        // Goes through commandGetSecurity rather than getSecurity. Success carries no data to the
        // view, only the getSecurityByMqttSuccess signal, and failure goes to
        // getSecurityByMqttFailed.
        mEbikeModelImpl.commandGetSecurity(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mView != null) {
                    mView.getSecurityByMqttSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.getSecurityByMqttFailed(msg);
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
        // Clearing the reference is what makes the null checks in every pending callback skip
        // their work. System.gc only requests a collection and does not guarantee one.
        mView = null;
        System.gc();
    }
}
