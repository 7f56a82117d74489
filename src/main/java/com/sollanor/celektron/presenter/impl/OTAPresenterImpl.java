/*
 * Checks firmware versions and starts over-the-air updates for a device through EbikeModelImpl,
 * reporting each result to an OTAView. toCheckFirmware asks for the available version.
 * toUpdateFirmware starts an update, and ReupdateFirmware repeats one through the model's
 * otaUpdateAgain; both take the device number, the version and the upgrade firmware id. The update
 * paths receive server-side failures through onDispatchFailed, while the check path handles
 * onFailed. onDestroy nulls the view, and each callback that touches the view checks it first.
 */
package com.sollanor.celektron.presenter.impl;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.FirmwareVersion;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.OTAPresenter;
import com.sollanor.celektron.ui.view.OTAView;

import io.reactivex.disposables.Disposable;

public class OTAPresenterImpl implements OTAPresenter {
    private OTAView mView;
    private EbikeModelImpl mEbikeModelImpl;

    public OTAPresenterImpl(OTAView iview) {
        this.mView = iview;
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void toCheckFirmware(String deviceNo) {
        // The context is taken from the view synchronously, so the view must still be attached
        // when this is called.
        mEbikeModelImpl.toCheckFirmware(mView.getCurContext(), deviceNo, new OnObjectHttpCallBack<FirmwareVersion>() {
            @Override
            public void onSuccessful(FirmwareVersion firmwareVersion) {
                // Two nested guards: a null firmware result and a destroyed view each skip the
                // view call.
                if(firmwareVersion != null)
                if (mView != null)
                    mView.getFirmwareVersion(firmwareVersion);
            }

            @Override
            public void onFailed(String error) {
                if (mView != null)
                    mView.showErrorMsg(error);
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
    public void ReupdateFirmware(String deviceNo, String version, int upgradeFirmwareId) {
        // A retry reports success through the same otaSuccess as a first update. A dispatched
        // failure instead reaches reupdateFailed with the message only, and onFailed is not
        // overridden, so plain failures get only the base class handling.
        mEbikeModelImpl.otaUpdateAgain(mView.getCurContext(), deviceNo, version, upgradeFirmwareId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean bean) {
                super.onSuccessful(bean);
                if (mView != null)
                    mView.otaSuccess();
            }

            @Override
            public void onAuthority() {
                // For authority and unbound, the base class handler runs before the view is
                // notified.
                super.onAuthority();
                if (mView != null)
                    mView.lossAuthority();
            }

            @Override
            public void onBound() {
                super.onBound();
                if (mView != null)
                    mView.unbound();
            }

            @Override
            public void onDispatchFailed(String error_code, String error_message) {
                super.onDispatchFailed(error_code, error_message);
                if (mView != null)
                    mView.reupdateFailed(error_message);
            }

            // This only delegates to the base class; the Disposable is not kept here.
            @Override
            public void onDisposite(Disposable d) {
                super.onDisposite(d);
            }
        });
    }

    @Override
    public void toUpdateFirmware(String deviceNo, String version, int upgradeFirmwareId) {
        // Same arguments as the retry path, but sent through the model's toUpdateFirmware.
        mEbikeModelImpl.toUpdateFirmware(mView.getCurContext(), deviceNo, version, upgradeFirmwareId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean bean) {
                if (mView != null)
                    mView.otaSuccess();
            }

            // Unlike the retry path, the first-update failure passes both the error code and the
            // message to otaFailed.
            @Override
            public void onDispatchFailed(String error_code, String error_message) {
                super.onDispatchFailed(error_code, error_message);
                if (mView != null)
                    mView.otaFailed(error_code, error_message);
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
        // Detaches the view so that later responses are ignored.
        mView = null;
        System.gc();
    }
}
