/*
 * Shows the paged list of bike trouble records from MessagePresenterImpl.getEbikeTroubles, ten per
 * page, in a pull-to-refresh RecyclerView. loadData creates the presenter and requests page 1.
 * Becoming visible or pulling to refresh resets mPage to 1, and the adapter's load-more callback
 * moves it forward. Replies arrive in showEbikeTroubles or showErrorMsg, which stop the spinners
 * and either append rows or show the empty layout. Becoming visible also asks the presenter
 * whether there are new messages.
 */
package com.sollanor.celektron.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.TroubleAdapter;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.bean.Trouble;
import com.sollanor.celektron.presenter.impl.MessagePresenterImpl;
import com.sollanor.celektron.ui.view.MessageView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 单车异常
 */
public class MessageExceptionFragment extends BaseFragment implements MessageView, OnRefreshListener {

    private static final int PAGE_SIZE = 10;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.layout_no_message)
    LinearLayout mNoMessageLayout;

    private MessagePresenterImpl mMessagePresenter;
    private TroubleAdapter mExceptionAdapter;
    /**
     * Kept alongside the adapter and appended in the same order. It is cleared by page-1 replies,
     * including empty ones.
     */
    private List<Trouble.RecordsBean> mExceptionList = new ArrayList<Trouble.RecordsBean>();

    private int mPage; //当前加载的页数
    private int mTotal; //返回记录的总数


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
    }


    @Override
    protected void loadData() {
        // Until this runs the presenter is null; setUserVisibleHint checks for that, and
        // bindPresenter returns it as it stands.
        mMessagePresenter = new MessagePresenterImpl(this);
        mMessagePresenter.getEbikeTroubles(mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mMessagePresenter;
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
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only after loadData and while attached. Each switch to visible refetches page 1 and
        // then checks for new messages.
        if (isVisibleToUser && mMessagePresenter != null && isAdded()) {
            mPage = 1;
            mMessagePresenter.getEbikeTroubles(mPage, PAGE_SIZE);

            //请求是否有新的消息
            mMessagePresenter.haveNewMessage();
        }

    }

    @Override
    public void showErrorMsg(String msg) {
        // Stops the pull spinner. A failed later page ends load-more, while a failed first page
        // only completes it.
        swipeToLoadLayout.setRefreshing(false);
        if (mPage > 1) {
            mExceptionAdapter.loadMoreEnd();
        } else {
            mExceptionAdapter.loadMoreComplete();
        }
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void unbound() {
        // This tab reacts to unbound by passing the host activity to AlertUtil.AlertBound.
        AlertUtil.AlertBound(activity);
    }

    @Override
    public void showEbikeTroubles(Trouble trouble) {

        if (trouble != null && trouble.getRecords() != null && trouble.getRecords().size() > 0) {
            //列表请求成功，隐藏刷新loading，加载更多转菊花
            swipeToLoadLayout.setRefreshing(false);
            mExceptionAdapter.loadMoreComplete();

            //获得列表总数
            mTotal = trouble.getTotal();

            // A non-empty page with a reported total of 0 still shows the empty layout and appends
            // nothing.
            if (mTotal == 0) {
                mNoMessageLayout.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);
                return;
            }

            //第一次请求时，清除数据,显示列表
            if (mPage == 1) {
                mExceptionList.clear();
                mNoMessageLayout.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }

            //显示列表信息
            mExceptionList.addAll(trouble.getRecords());
            // The adapter receives only this page's records plus the page number.
            mExceptionAdapter.setList(trouble.getRecords(), mPage);

        } else {
            // An empty first page clears the list and shows the empty view, like the activity tab.
            swipeToLoadLayout.setRefreshing(false);
            // An empty or null reply beyond page 1 only ends load-more and keeps the rows already
            // shown.
            if (mPage > 1) {
                mExceptionAdapter.loadMoreEnd();
            } else {
                mExceptionList.clear();
                // setNewData(null) empties the adapter so it matches the cleared list.
                mExceptionAdapter.setNewData(null);
                mNoMessageLayout.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);
                mExceptionAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showMessages(Message message) {

    }

    @Override
    public void onRefresh() {
        // Restarts at page 1. The reply then either replaces the old rows or shows the empty
        // layout.
        mPage = 1;
        mMessagePresenter.getEbikeTroubles(mPage, PAGE_SIZE);
    }

    /**
     * 初始化刷新布局
     */
    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is left to the adapter; this layout only refreshes.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * 初始化列表
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background));
        swipeTarget.addItemDecoration(divider);

        mExceptionAdapter = new TroubleAdapter();
        swipeTarget.setAdapter(mExceptionAdapter);
        mExceptionAdapter.disableLoadMoreIfNotFullPage(swipeTarget);
        mExceptionAdapter.setEnableLoadMore(true);
        mExceptionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For mTotal 25, pages 1 to 3 are fetched. The request for page 4 exceeds 25 / 10
                // + 1 and ends loading instead.
                mPage++;
                if (mPage > mTotal / PAGE_SIZE + 1) {
                    mExceptionAdapter.loadMoreEnd();
                } else {
                    mMessagePresenter.getEbikeTroubles(mPage, PAGE_SIZE);
                }
            }

        }, swipeTarget);
    }
}
