/*
 * Loads paged route records, and the position list of a single route, through EbikeModelImpl for a
 * RouteView. getRouteRecord shows progress before the request, and each of its callback branches
 * hides the progress before reporting. getRouteDetail shows no progress and forwards only
 * non-empty position lists. The context is captured once in the constructor, and onDestroy nulls
 * the view, which every branch checks before use.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.presenter.RoutePresenter;
import com.sollanor.celektron.ui.view.RouteView;

import java.util.List;

/**
 * 路线记录获取
 */
public class RoutePresenterImpl implements RoutePresenter {
    private RouteView mView;
    private Context mContext;
    private EbikeModelImpl mEbikeModelImpl;

    public RoutePresenterImpl(RouteView iview) {
        this.mView = iview;
        // The context is cached here, so later requests do not read it from the view again.
        this.mContext = mView.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
    }

    @Override
    public void getRouteRecord(int page, int pageSize) {
        // The view is used directly here, so this call needs an attached view; the callbacks
        // tolerate a cleared one.
        mView.showProgress();
        mEbikeModelImpl.getRouteRecord(mContext, page, pageSize, new OnObjectHttpCallBack<RouteRecord>() {
            @Override
            public void onSuccessful(RouteRecord routeRecord) {
                // Each branch hides progress first and then reports, with a separate null check on
                // each step.
                if (mView != null)
                    mView.hideProgress();
                // The record is forwarded without a null check, so the view receives whatever the
                // model returns.
                if (mView != null)
                    mView.showRouteRecord(routeRecord);
            }

            @Override
            public void onFailed(String error) {
                if (mView != null)
                    mView.hideProgress();
                if (mView != null)
                    mView.showErrorMsg(error);
            }

            @Override
            public void onAuthority() {
                if (mView != null)
                    mView.hideProgress();
                if (mView != null)
                    mView.lossAuthority();
            }

            @Override
            public void onBound() {
                if (mView != null)
                    mView.hideProgress();
                if (mView != null)
                    mView.unbound();
            }
        });
    }

    @Override
    public void getRouteDetail(int id) {
        // The route id selects the route; its positions arrive as a list of strings.
        mEbikeModelImpl.getRouteInfo(mContext, id, new OnArrayHttpCallback<String>() {
            @Override
            public void onSuccessful(List<String> positions) {
                // A null or empty list shows nothing and reports no error either, for example zero
                // positions leaves the view unchanged.
                if (positions != null && positions.size() > 0) {
                    if (mView != null)
                        mView.showRouteInfo(positions);
                }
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
    public void onDestroy() {
        // Clearing the view lets both pending requests end without touching the screen.
        mView = null;
        System.gc();
    }
}
