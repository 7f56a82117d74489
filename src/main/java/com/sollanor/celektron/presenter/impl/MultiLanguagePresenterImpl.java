/*
 * Sends one user-info edit, given as a type code and a value, to the model. It reports success,
 * failure, lost authority or unbound state to the view. There is no onDestroy, so the view
 * reference set in the constructor stays for the object's lifetime.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.ui.view.MultiLanguageView;

/**
 * description：表示特定功能的接口实现
 */

public class MultiLanguagePresenterImpl {
    private MultiLanguageView mUserView;
    private Context mContext;

    private UserModelImpl mUserModelImpl;

    public MultiLanguagePresenterImpl(MultiLanguageView editUserView) {
        mUserView = editUserView;
        // The context is taken once here and reused for every edit request.
        mContext = mUserView.getCurContext();

        mUserModelImpl = new UserModelImpl();
    }

    public void toEditUser(int type, String value) {
        // type and value are forwarded unchanged, so their meaning is fixed by the model call.
        mUserModelImpl.toEditUser(mContext, type, value, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean objectBean) {
                mUserView.editUserInfoSuccess();
            }

            @Override
            public void onFailed(String value) {
                if (mUserView != null) {
                    mUserView.editUserInfoFailed(value);
                }
            }

            @Override
            public void onAuthority() {
                if (mUserView != null) {
                    mUserView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mUserView != null) {
                    mUserView.unbound();
                }
            }
        });
    }
}
