/*
 * Fetches e-bike settings, the electronic fence distance and the security state through
 * EbikeModelImpl, and relays each result to VehicleSettingView. Each request has its own success
 * and error methods on the view. Authority and bound responses go to the shared lossAuthority and
 * unbound. Callbacks check the view for null because onDestroy clears it.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.bean.SecurityBean;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.VehicleSettingPresenter;
import com.sollanor.celektron.ui.view.VehicleSettingView;

public class VehicleSettingPresenterImpl implements VehicleSettingPresenter {

    private VehicleSettingView mView;
    private EbikeModelImpl mEbikeModelImpl;
    private Context mContext;

    /**
     * Here the context arrives as a separate argument instead of being read from the view as the
     * other presenters do.
     */
    public VehicleSettingPresenterImpl(Context context, VehicleSettingView view) {
        this.mView = view;
        mContext = context;
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void getEbikeSettings(int settingType) {
        // settingType is forwarded unchanged. On success the view gets only a signal through
        // getSecurityInfoSuccess, and the returned BaseObjectBean is not passed on.
        mEbikeModelImpl.getEbikeSettings(mContext, settingType, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mView != null) {
                    mView.getSecurityInfoSuccess();
                }
            }


            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.showSecurityErrorMsg(msg);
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
        mEbikeModelImpl.getElectronicFenceDistance(mContext, new OnObjectHttpCallBack<ElectronicFenceBean>() {
            @Override
            public void onSuccessful(ElectronicFenceBean electronicFenceBean) {
                if (mView != null) {
                    // The fence bean is handed to the view exactly as received, including when it
                    // is null.
                    mView.getElectricDistanceInfoSuccess(electronicFenceBean);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.showElectricDistanceErrorMsg(msg);
                }

            }

            @Override
            public void onAuthority() {
                if(mView!=null){
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mView!=null){
                    mView.unbound();
                }
            }

        });
    }

    @Override
    public void getSecurity() {
        mEbikeModelImpl.getSecurity(mContext, new OnObjectHttpCallBack<SecurityBean>() {

            // As with getEbikeSettings, the SecurityBean is not passed on and the view gets only a
            // success signal. Errors here go to getSecurityErrorMsg, a different method from
            // showSecurityErrorMsg above.
            @Override
            public void onSuccessful(SecurityBean securityBean) {
                if(mView!=null){
                    mView.getSecuritySuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if(mView!=null){
                    mView.getSecurityErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(mView!=null){
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mView!=null){
                    mView.unbound();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Only the view reference is cleared, and no garbage collection is requested, unlike the
        // other presenters.
        mView = null;
    }
}
