/*
 * Connects the user profile screen to UserModelImpl for three requests: uploading an image file,
 * editing one profile field and loading the user's information. Each response is relayed to
 * UserView, with authority and bound responses mapped to lossAuthority and unbound where they are
 * handled. Callbacks check the view for null because onDestroy clears it, so late responses are
 * dropped.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.ImageUrl;
import com.sollanor.celektron.bean.UserInfo;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.UserPresenter;
import com.sollanor.celektron.ui.view.UserView;

import java.io.File;

public class UserPresenterImpl implements UserPresenter {

    private UserView mUserView;
    private UserModelImpl mUserModelImpl;
    private Context mContext;

    public UserPresenterImpl(UserView view) {
        this.mUserView = view;
        mContext = view.getCurContext();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toUploadImage(File file) {
        mUserModelImpl.toUploadImage(mContext, file, new OnObjectHttpCallBack<ImageUrl>() {
            @Override
            public void onSuccessful(ImageUrl imageUrl) {
                // A successful response without an ImageUrl produces no view call at all, neither
                // success nor error.
                if (imageUrl != null && mUserView != null) {
                    mUserView.uploadSuccess(imageUrl.getUrl());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mUserView != null) {
                    mUserView.showErrorMsg(msg);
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

    @Override
    public void toEditUser(int type, String value) {
        // type and value are passed through as given; this presenter does not check which field a
        // type selects.
        mUserModelImpl.toEditUser(mContext, type, value, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mUserView != null) {
                    mUserView.editUserInfoSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mUserView != null) {
                    mUserView.showErrorMsg(msg);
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

    @Override
    public void getUserInfo() {
        mUserModelImpl.getUserInfo(mContext, new OnObjectHttpCallBack<UserInfo>() {

            @Override
            public void onSuccessful(UserInfo userInfo) {
                // Each override here calls super first, so the base callback's handling runs
                // before the view is updated.
                super.onSuccessful(userInfo);
                if(mUserView!=null){
                    mUserView.getUserInfoSuccess(userInfo);
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                if(mUserView!=null){
                    mUserView.getUserInfoFailed(msg);
                }
            }

            // No onBound override follows, so a bound response gets only the inherited handling
            // and no unbound call reaches the view.
            @Override
            public void onDispatchFailed(String code, String errorMsg) {
                super.onDispatchFailed(code, errorMsg);
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
                if(mUserView!=null){
                    mUserView.lossAuthority();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the view is cleared; the model and context remain for any request still in flight.
        this.mUserView = null;
        System.gc();
    }
}
