/*
 * Shows a paged, pull-to-refresh news list and opens a tapped item in a detail screen by URL.
 * loadData creates the presenter with this fragment as its view and asks for page 1, and
 * getNewsSuccess and showErrorMsg handle the replies. A page 1 reply replaces the adapter rows
 * through setList, and later pages are added through append. mNewsList holds the same rows so that
 * a click position can be mapped to a record. When the adapter has no rows it shows the empty view
 * built in initRecyclerView.
 */
package com.sollanor.celektron.ui.fragment;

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

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.NewsFragmentAdapter;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.bean.NewsListBean;
import com.sollanor.celektron.presenter.NewsFragmentPresenter;
import com.sollanor.celektron.presenter.impl.NewsFragmentPresenterImpl;
import com.sollanor.celektron.ui.activity.NewsDetailActivity;
import com.sollanor.celektron.ui.view.NewsView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.LanguageUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements NewsView, OnRefreshListener {

    /**
     * Assigned in loadData, so bindPresenter returns null and onRefresh cannot run before then.
     */
    private NewsFragmentPresenter mNewsPresenterImpl;
    private NewsFragmentAdapter mCollectionsAdapter;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private int mPage;  //第几页

    /**
     * Total from the latest non-empty reply; load-more compares mPage with it directly.
     */
    private int mTotal;
    private int pageSize = 10;//一页有几个数据

    /**
     * Rows loaded so far, in adapter order, so the click handler can look up a record by position.
     */
    private List<NewsListBean.RecordsBean> mNewsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mNewsPresenterImpl = new NewsFragmentPresenterImpl(this);
        // mPage is still 1 from initView, so the first request is for page 1.
        mNewsPresenterImpl.getNews(mPage, pageSize);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mNewsPresenterImpl;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates, so unlike the message lists this fragment does not reload when it
        // becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void dismissData() {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {
        // Stops the refresh spinner. A failure past page 1 ends load-more, and a failure on page 1
        // only completes it.
        swipeToLoadLayout.setRefreshing(false);
        if (mPage > 1) {
            mCollectionsAdapter.loadMoreEnd();
        } else {
            mCollectionsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void lossAuthority() {

    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(activity);
    }

    @Override
    public Context getCurContext() {
        return activity;
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        mPage = 1;
        // Resets to page 1 before the request so that getNewsSuccess replaces the rows rather than
        // appending them.
        mNewsPresenterImpl.getNews(mPage, pageSize);
    }

    private void initSwipeToLoadLayout() {
        //设置下拉刷新的监听
        swipeToLoadLayout.setOnRefreshListener(this);
        //加载更多由列表适配器处理
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    public void initRecyclerView() {
        //初始化布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(manager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10.0F),
                getResources().getColor(R.color.background)));
        mCollectionsAdapter = new NewsFragmentAdapter();
        // Inflated without a parent and then given to the adapter, which shows it in place of rows
        // when the list is empty.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view,
                null);
        ImageView emptyImage = view.findViewById(R.id.emptyImg);
        TextView emptyText = view.findViewById(R.id.emptyTv);
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.qsy_wjl));
        emptyText.setText(getResources().getString(R.string.empty_information_text));
        mCollectionsAdapter.setEmptyView(view);


        mCollectionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail URL carries the id of the record at this position in mNewsList, the
                // token and area id read through PrefUtil with defaults, and the language from
                // LanguageUtil.
                bundle.putString("url", "https://news.example/news/newsDetail.html?id=" + mNewsList.get(position).getId() + "&token=" + PrefUtil.getString(getCurContext(), "token", "") + "&language=" + LanguageUtil.getLanguageByType() + "&areaId=" + PrefUtil.getInt(getCurContext(), "area_id", 0));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getContext(), NewsDetailActivity.class);
                startActivity(intent);
            }
        });
        swipeTarget.setAdapter(mCollectionsAdapter);
        // Load-more stays off while the rows do not fill the screen, and after that the listener
        // below runs at the list's end.
        mCollectionsAdapter.disableLoadMoreIfNotFullPage(swipeTarget);
        mCollectionsAdapter.setEnableLoadMore(true);
        mCollectionsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage is advanced first and then compared with mTotal without dividing by
                // pageSize. For example, if mTotal is 3, pages 2 and 3 are requested and the next
                // attempt ends load-more.
                mPage++;
                if (mPage > mTotal) {
                    mCollectionsAdapter.loadMoreEnd();
                } else {
                    mNewsPresenterImpl.getNews(mPage, pageSize);
                }
            }
        }, swipeTarget);
    }

    @Override
    public void getNewsSuccess(NewsListBean data) {
        if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
            swipeToLoadLayout.setRefreshing(false);
            mCollectionsAdapter.loadMoreComplete();
            mTotal = data.getTotal();
            // A first page discards the earlier rows so that a refresh does not duplicate them.
            if (mPage == 1) {
                mNewsList.clear();
            }
            mNewsList.addAll(data.getRecords());
            // The adapter is refilled on page 1 and appended to on later pages, matching how
            // mNewsList was updated above.
            if (mPage == 1) {
                mCollectionsAdapter.setList(data.getRecords());
            } else {
                mCollectionsAdapter.append(data.getRecords());
            }
        } else {
            swipeToLoadLayout.setRefreshing(false);
            // Past page 1, a null or empty reply means there are no more pages, so load-more is
            // ended.
            if (mPage > 1) {
                mCollectionsAdapter.loadMoreEnd();
            } else {
                // A null or empty first page clears the rows, so the empty view shows.
                if (mPage == 1) {
                    mNewsList.clear();
                    mCollectionsAdapter.setList(mNewsList);
                }
                // Marks load-more complete so that the footer can trigger again later.
                mCollectionsAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void getCollectedNews(News data) {
    }
}
