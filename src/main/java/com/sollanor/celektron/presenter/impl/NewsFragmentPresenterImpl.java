/*
 * Fetches one page of news items through InformationModelImpl and hands the result to a NewsView.
 * The constructor stores the view and creates its own model instance. getNews passes the view's
 * context, the page and the page size to the model, and registers a callback whose four branches
 * map success, failure, lost authority and the unbound case onto matching view methods. onDestroy
 * clears the view reference, so each branch checks for null first, and results that arrive after
 * teardown are dropped.
 */
package com.sollanor.celektron.presenter.impl;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.NewsListBean;
import com.sollanor.celektron.model.impl.InformationModelImpl;
import com.sollanor.celektron.presenter.NewsFragmentPresenter;
import com.sollanor.celektron.ui.view.NewsView;

/**
 * 获取资讯列表
 */
public class NewsFragmentPresenterImpl implements NewsFragmentPresenter {
    private NewsView mNewsView;
    private InformationModelImpl mInformationModelImpl;

    public NewsFragmentPresenterImpl(NewsView iNewsFragment) {
        this.mNewsView = iNewsFragment;
        mInformationModelImpl = new InformationModelImpl();
    }

    @Override
    public void getNews(int page, int pageSize) {
        // The context is read from the view synchronously, so getNews needs a live view and must
        // run before onDestroy; only the asynchronous branches tolerate a cleared reference.
        mInformationModelImpl.getNews(mNewsView.getCurContext(), page, pageSize,
                new OnObjectHttpCallBack<NewsListBean>() {
                    @Override
                    public void onSuccessful(NewsListBean newsListBean) {
                        // The base class's onSuccessful runs first, before the view is handed the
                        // list.
                        super.onSuccessful(newsListBean);
                        if (mNewsView != null)
                            mNewsView.getNewsSuccess(newsListBean);
                    }

                    @Override
                    public void onFailed(String error) {
                        if (mNewsView != null)
                            mNewsView.showErrorMsg(error);
                    }

                    @Override
                    public void onAuthority() {
                        if (mNewsView != null)
                            mNewsView.lossAuthority();
                    }

                    @Override
                    public void onBound() {
                        if (mNewsView != null)
                            mNewsView.unbound();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Once this is null, callbacks still in flight skip the view instead of calling into a
        // destroyed screen.
        mNewsView = null;
        System.gc();
    }
}
