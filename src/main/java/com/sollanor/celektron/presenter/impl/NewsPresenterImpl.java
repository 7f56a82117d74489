/*
 * Loads one page of the user's collected news through InformationModelImpl and forwards the
 * outcome to a NewsView. It follows the same shape as the news-list presenter: the view's context,
 * page and page size go to the model, and the success, failure, authority and unbound branches
 * call matching view methods once the view is checked for null. onDestroy detaches the view.
 */
package com.sollanor.celektron.presenter.impl;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.model.impl.InformationModelImpl;
import com.sollanor.celektron.presenter.NewsPresenter;
import com.sollanor.celektron.ui.view.NewsView;

public class NewsPresenterImpl implements NewsPresenter {
    private NewsView mNewsView;
    private InformationModelImpl mInformationModelImpl;

    public NewsPresenterImpl(NewsView iNewsView) {
        this.mNewsView = iNewsView;
        mInformationModelImpl = new InformationModelImpl();
    }

    @Override
    public void getCollectedNews(int page, int pageSize) {
        // The view's context is read before the request starts, so this call needs the view to
        // still be attached.
        mInformationModelImpl.getCollectedNews(mNewsView.getCurContext(), page, pageSize, new OnObjectHttpCallBack<News>() {
            @Override
            public void onSuccessful(News news) {
                // The News result is not null-checked, so the view receives whatever the model
                // delivers.
                if (mNewsView != null) {
                    mNewsView.getCollectedNews(news);
                }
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
        // Clearing the view makes later callbacks skip it.
        mNewsView = null;
        System.gc();
    }
}
