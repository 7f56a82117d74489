/*
 * Manages who is bound to a device: it lists child accounts, unbinds one child, or unbinds the
 * device, all through EbikeModelImpl. Each result is routed to a BoundManagerView whose field
 * onDestroy nulls, so every callback checks it first. Unbinding the device also rewrites the
 * chosen bike in App.user, the one piece of state shared beyond this screen.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.Account;
import com.sollanor.celektron.bean.Choose;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.BoundManagerPresenter;
import com.sollanor.celektron.ui.view.BoundManagerView;

public class BoundManagerPresenterImpl implements BoundManagerPresenter {

    private BoundManagerView mView;
    private Context mContext;
    private EbikeModelImpl mEbikeModelImpl;

    public BoundManagerPresenterImpl(BoundManagerView boundManagerView) {
        this.mView = boundManagerView;
        // The context is captured once at construction and reused for every request.
        mContext = mView.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void getChildAccount(String deviceNo) {
        mEbikeModelImpl.getChildAccount(mContext, deviceNo, new OnObjectHttpCallBack<Account>() {
            @Override
            public void onSuccessful(Account bean) {
                // A null Account is ignored; only its child list reaches the view.
                if (bean != null) {
                    if (mView != null) {
                        mView.showChildAccount(bean.getChild());
                    }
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
    public void unBoundChildAccount(String deviceNo, int childId) {
        mEbikeModelImpl.unBoundChildAccount(mContext, deviceNo, childId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean bean) {
                // The returned bean is not read; success only asks the view to refresh.
                if (mView != null) {
                    mView.toRefresh();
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

            // As in the other two requests, the bound signal is reported to the view as unbound.
            @Override
            public void onBound() {
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void unBound(String dvcNo) {
        mEbikeModelImpl.unBound(mContext, dvcNo, new OnObjectHttpCallBack<Choose>() {
            @Override
            public void onSuccessful(Choose bean) {
                if (bean != null) {
                    // The new choice is stored before the view check, so App.user changes even if
                    // the screen was destroyed; with a null bean the old choice stays.
                    App.user.setChoose(bean.getNewChoose());
                }
                // toReturn runs even when the bean was null.
                if (mView != null) {
                    mView.toReturn();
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
    public void onDestroy() {
        // Clearing the view turns pending callbacks of all three requests into no-ops, except the
        // App.user update in unBound.
        mView = null;
        System.gc();
    }
}
