/*
 * Performs a visitor login through UserModelImpl, stores the returned token and user, and sends
 * the guide screen either to binding or to the home screen, depending on the user's choose value.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.GuidePresenter;
import com.sollanor.celektron.ui.view.GuideView;
import com.sollanor.celektron.util.PrefUtil;

public class GuidePresenterImpl implements GuidePresenter {
    private GuideView mView;
    private UserModelImpl mUserModelImpl;
    private Context mContext;

    public GuidePresenterImpl(GuideView mView) {
        this.mView = mView;
        this.mContext = mView.getCurContext();
        this.mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toLoginByVisitor() {
        mUserModelImpl.toLoginVisitor(mContext, new OnObjectHttpCallBack<User>() {
            @Override
            public void onSuccessful(User user) {
                // The token is saved in preferences under the key "token", and the user is set as
                // the global App.user before the view is told where to go.
                PrefUtil.putString(mContext, "token", user.getToken());
                App.user = user;
                // A null or empty choose value leads to toBoundVisitor; any non-empty value leads
                // to toHomeVisitor.
                if (user.getChoose() == null || user.getChoose().isEmpty()) {
                    if (mView != null) {
                        mView.toBoundVisitor();
                    }
                } else {
                    if (mView != null) {
                        mView.toHomeVisitor();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.showErrorMsg(msg);
                }
            }

            // Lost-authority and unbound replies are ignored here, so the view receives no signal
            // in those cases.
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
        // Pending callbacks then skip the view. The preference and App.user writes in onSuccessful
        // still happen, because they do not depend on mView.
        mView = null;
        System.gc();
    }
}
