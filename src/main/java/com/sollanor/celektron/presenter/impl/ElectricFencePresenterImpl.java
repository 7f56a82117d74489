/*
 * Connects an electronic-fence screen to EbikeModelImpl through one asynchronous model request per
 * public method. Each request's OnObjectHttpCallBack forwards the result, error, lost authority or
 * unbound state to ElectronicFenceView, and checks mView for null first because onDestroy clears
 * it. getAllSettings, getEbikeSettings, setSecurity and getLockState behave the same way as in the
 * bike-settings presenter. The fence-specific calls are split across three methods: one reads the
 * stored distance as an ElectronicFenceBean, one sends a new distance behind a progress indicator,
 * and one issues an MQTT-named request whose success carries no data.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.ElectricFencePresenter;
import com.sollanor.celektron.ui.view.ElectronicFenceView;

public class ElectricFencePresenterImpl implements ElectricFencePresenter {
    /**
     * Cleared by onDestroy. Every callback tests it before touching the screen, so late replies
     * are dropped.
     */
    private ElectronicFenceView mView;
    private EbikeModelImpl mEbikeModelImpl;
    /**
     * Read from the view once in the constructor and reused for every model call, including after
     * onDestroy.
     */
    private Context mContext;

    /**
     * Calls getCurContext on the argument, so a null view fails here. The presenter creates its
     * own EbikeModelImpl.
     */
    public ElectricFencePresenterImpl(ElectronicFenceView mView) {
        this.mView = mView;
        this.mContext = mView.getCurContext();
        this.mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void getAllSettings() {
        mEbikeModelImpl.getAllSettings(mContext, new OnObjectHttpCallBack<EbikeSettings>() {
            @Override
            public void onSuccessful(EbikeSettings ebikeSettings) {
                // When the model delivers null settings, this branch does nothing, so the screen
                // gets no update and no error.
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
        // The type is forwarded unchanged. The success branch is empty, so only errors, lost
        // authority and unbound states reach the view.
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
        // Uses mView without a null test, so it must not run after onDestroy. The three failure
        // branches hide this indicator before reporting.
        mView.showProgress();
        mEbikeModelImpl.setSecurity(mContext, sensitivity, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mView != null) {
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
        // Passes the LockState to the view even when it is null, unlike the null filter in
        // getAllSettings.
        mEbikeModelImpl.getLockState(mContext, new OnObjectHttpCallBack<LockState>() {
            @Override
            public void onSuccessful(LockState lockState) {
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
    public void getElectronicFenceDistance() {
        // Reads the current fence distance. This method does not show progress itself, yet each
        // failure path calls hideProgress, so any indicator already showing is cleared when the
        // read fails.
        mEbikeModelImpl.getElectronicFenceDistance(mContext, new OnObjectHttpCallBack<ElectronicFenceBean>() {
            @Override
            public void onSuccessful(ElectronicFenceBean fenceBean) {
                if (mView != null) {
                    // The bean is handed over without a null check, so the view's
                    // getDistanceSuccess receives whatever the model delivered.
                    mView.getDistanceSuccess(fenceBean);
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
    public void setElectronicFenceDistance(int distance) {
        // Direct use of mView means this is only valid before onDestroy. The distance is passed to
        // the model without any range check in this presenter.
        mView.showProgress();
        mEbikeModelImpl.setElectronicFenceDistance(mContext, distance, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mView != null) {
                    // On success only submitSuccess is signalled; hideProgress is called only from
                    // the failure, authority and unbound branches.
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
    public void getElectronicFenceDistanceByMqtt() {
        // Success carries no fence data to the view; it only triggers getElectronicByMqttSuccess.
        // Failures go to the dedicated getElectronicByMqttFailed hook rather than showErrorMsg.
        mEbikeModelImpl.getElectronicFenceDistanceByMqtt(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mView != null) {
                    mView.getElectronicByMqttSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.getElectronicByMqttFailed(msg);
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
        // After this, every outstanding callback finds mView null and does nothing. System.gc is
        // merely a request to the runtime.
        mView = null;
        System.gc();
    }
}
