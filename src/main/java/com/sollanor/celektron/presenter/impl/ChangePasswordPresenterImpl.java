/*
 * Changes the password and logs out through UserModelImpl, reporting to a ChangePasswordView. The
 * change request reads its type, current password and new password from the view, shows progress,
 * and on success sends the user to login. Logout differs: its callbacks run the base
 * OnObjectHttpCallBack behaviour first and then update the view, and it leaves the bound case to
 * the base class.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.ChangePasswordPresenter;
import com.sollanor.celektron.ui.view.ChangePasswordView;

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter {


    private ChangePasswordView mView;
    private Context mContext;
    private UserModelImpl mUserModelImpl;

    public ChangePasswordPresenterImpl(ChangePasswordView changePasswordView) {
        mView = changePasswordView;
        // The context is taken once; the view must be able to supply it at construction.
        mContext = mView.getCurContext();
        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toChangePassword() {
        // Called without a null check, so this must precede onDestroy.
        mView.showProgress();
        mUserModelImpl.toChangePassword(mContext, mView.getType(), mView.getCurrentPassword(), mView.getPassword(),
                new OnObjectHttpCallBack<BaseObjectBean>() {
                    @Override
                    public void onSuccessful(BaseObjectBean bean) {
                        // Each branch hides progress first, then reports its outcome under its own
                        // null check.
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.toLogin();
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

                    // The bound signal hides progress and calls unbound on the view.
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
    public void logout() {
        // No progress indicator is shown here. Dispatch failures only run the base callback
        // behaviour.
        mUserModelImpl.toLogout(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean bean) {
                // Base behaviour runs before the view is told, so whatever the base class does on
                // success happens even when the view is gone.
                super.onSuccessful(bean);
                if (mView != null) {
                    mView.logoutSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                if (mView != null) {
                    mView.showErrorMsg(msg);
                }
            }

            @Override
            public void onDispatchFailed(String code, String msg) {
                super.onDispatchFailed(code, msg);
            }

            // With no onBound override here, that case is handled only by the base class.
            @Override
            public void onAuthority() {
                super.onAuthority();
                if (mView != null) {
                    mView.lossAuthority();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Nulling the view stops both flows' pending callbacks from reaching the screen; logout's
        // base-class calls still run.
        mView = null;
        System.gc();
    }
}
