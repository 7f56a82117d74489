/*
 * Shows the user's collected news as a paged list with pull-to-refresh and scroll-to-load-more,
 * and opens a tapped item in NewsDetailActivity. initView builds the list, then loadData creates
 * the presenter and asks for page 1. The presenter answers through the NewsView callbacks, chiefly
 * getCollectedNews and showErrorMsg. mPage is shared state: onRefresh resets it to 1, the
 * adapter's load-more listener advances it, and the callbacks read it to choose between replacing
 * and appending rows. mNewsList mirrors the shown rows so a click position maps to a record.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.CollectionsAdapter;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.bean.NewsListBean;
import com.sollanor.celektron.presenter.NewsPresenter;
import com.sollanor.celektron.presenter.impl.NewsPresenterImpl;
import com.sollanor.celektron.ui.view.NewsView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.LanguageUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */

public class CollectionActivity extends BaseActivity implements NewsView, OnRefreshListener {

    /**
     * Created in loadData, so it is null until then; onRefresh and the load-more listener rely on
     * loadData having run first.
     */
    private NewsPresenter mNewsPresenterImpl;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private CollectionsAdapter mCollectionsAdapter;
    /**
     * Number of records requested per page.
     */
    private int pageSize = 10;
    /**
     * Current page number, starting at 1; initView and onRefresh set it to 1.
     */
    private int mPage;
    /**
     * Total from the last non-empty response; the load-more listener compares it with mPage, so it
     * is used as a page count.
     */
    private int mTotal;
    /**
     * Records in the same order as the adapter rows; the item click listener indexes it by
     * position to build the detail URL.
     */
    private List<News.RecordsBean> mNewsList = new ArrayList<>();

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mNewsPresenterImpl = new NewsPresenterImpl(this);
        mNewsPresenterImpl.getCollectedNews(mPage, pageSize);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mNewsPresenterImpl;
    }

    @Override
    public void getNewsSuccess(NewsListBean newsListBean) {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String err) {
        // On failure the refresh spinner stops; a failed later page ends load-more, while a failed
        // first page only completes it so it can be tried again.
        swipeToLoadLayout.setRefreshing(false);
        if (mPage > 1) {
            mCollectionsAdapter.loadMoreEnd();
        } else
            mCollectionsAdapter.loadMoreComplete();
    }

    @Override
    public void lossAuthority() {

    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void getCollectedNews(News news) {
        // A non-empty page stops refreshing, marks the load-more step done and records the total
        // before the list is updated.
        if (news != null && news.getRecords() != null && news.getRecords().size() > 0) {
            swipeToLoadLayout.setRefreshing(false);
            mCollectionsAdapter.loadMoreComplete();
            mTotal = news.getTotal();
            // Page 1 replaces both mNewsList and the adapter contents; a later page is added after
            // the existing rows, e.g. page 2 of 10 records becomes rows 10 to 19.
            if (mPage == 1) {
                mNewsList.clear();
            }
            mNewsList.addAll(news.getRecords());
            if (mPage == 1) {
                mCollectionsAdapter.setList(news.getRecords());
            } else {
                mCollectionsAdapter.append(news.getRecords());
            }
        } else {
            // A null or empty result on a later page means nothing is left, so load-more is ended;
            // on page 1 the list is emptied so the adapter shows its empty view.
            swipeToLoadLayout.setRefreshing(false);
            if (mPage > 1) {
                mCollectionsAdapter.loadMoreEnd();
            } else {
                if (mPage == 1) {
                    mNewsList.clear();
                    mCollectionsAdapter.setList(mNewsList);
                }
                mCollectionsAdapter.loadMoreComplete();
            }

        }
    }

    @Override
    public void onRefresh() {
        // A refresh always reloads from page 1, which getCollectedNews then treats as a full
        // replacement.
        mPage = 1;
        mNewsPresenterImpl.getCollectedNews(mPage, pageSize);
    }

    private void initSwipeToLoadLayout() {

        swipeToLoadLayout.setOnRefreshListener(this);
        // Paging is driven by the adapter's load-more listener, so the swipe layout only handles
        // pull-to-refresh.
        swipeToLoadLayout.setLoadMoreEnabled(false);

    }

    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(linearLayoutManager);
        // Puts 10 dp gaps in the background colour between rows.
        swipeTarget.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mCollectionsAdapter = new CollectionsAdapter();
        // Empty view with a collection-specific image and text, shown by the adapter when it has
        // no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        ImageView emptyImg = emptyView.findViewById(R.id.emptyImg);
        TextView emptyTv = emptyView.findViewById(R.id.emptyTv);
        emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.qsy_wjl));
        emptyTv.setText(getResources().getString(R.string.empty_collection_text));
        mCollectionsAdapter.setEmptyView(emptyView);
        mCollectionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail URL carries the clicked record's id, the stored token (empty if
                // none), language 1 for zh-CN and 2 otherwise, and the stored area id (0 if none);
                // NewsDetailActivity receives it under the "url" key.
                bundle.putString("url", "https://www.news-portal.example/news/newsDetail.html?id="
                        + mNewsList.get(position).getId() + "&token=" + PrefUtil.getString(getCurContext(), "token", "") + "&language=" + (LanguageUtil.getCurrentLanguage().equals("zh-CN") ? 1 : 2) +
                        "&areaId=" + PrefUtil.getInt(getCurContext(), "area_id", 0));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(self, NewsDetailActivity.class);
                startActivity(intent);
            }
        });
        swipeTarget.setAdapter(mCollectionsAdapter);
        mCollectionsAdapter.disableLoadMoreIfNotFullPage(swipeTarget);
        mCollectionsAdapter.setEnableLoadMore(true);
        mCollectionsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the check; e.g. with mTotal 3, a request for
                // page 4 ends load-more without calling the presenter.
                mPage++;
                if (mPage > mTotal) {
                    mCollectionsAdapter.loadMoreEnd();
                } else {
                    mNewsPresenterImpl.getCollectedNews(mPage, pageSize);
                }
            }
        }, swipeTarget);
    }
}
