/*
 * Shows one tab of paged messages, requesting type 2 from a MessagePresenterImpl ten records at a
 * time and showing them in a pull-to-refresh RecyclerView. loadData creates the presenter and asks
 * for page 1. Pull-to-refresh and becoming visible reset mPage to 1 and ask again, while the
 * adapter's load-more callback moves mPage forward. Replies come back through showMessages or
 * showErrorMsg, which stop the spinners and either append rows or switch to the empty layout.
 * mPage and mTotal are shared by all these callbacks, so each reply is read against the page most
 * recently requested.
 */
package com.sollanor.celektron.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.sollanor.celektron.adapter.ActivityAdapter;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.bean.Trouble;
import com.sollanor.celektron.presenter.MessagePresenter;
import com.sollanor.celektron.presenter.impl.MessagePresenterImpl;
import com.sollanor.celektron.ui.activity.MessageDetailActivity;
import com.sollanor.celektron.ui.view.MessageView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息
 */
public class MessageActivityFragment extends BaseFragment implements MessageView, OnRefreshListener {

    /**
     * Message type passed to every getMessages call from this tab.
     */
    private static final int MESSAGE_TYPE = 2;
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.layout_no_message)
    LinearLayout mNoMessageLayout;

    private MessagePresenter mMessagePresenterImpl;
    private ActivityAdapter mAdapter;
    /**
     * Kept in the same order as the adapter's rows. The item click handler reads it by adapter
     * position, so it must be cleared and appended in step with the adapter.
     */
    private List<Message.RecordsBean> mNoticeList = new ArrayList<Message.RecordsBean>();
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
        // The presenter exists only from here on: setUserVisibleHint checks it for null, and
        // bindPresenter returns null until this runs.
        mMessagePresenterImpl = new MessagePresenterImpl(this);
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mMessagePresenterImpl;
    }


    @Override
    protected void dismissData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads from page 1 each time the tab becomes visible, but only once loadData has
        // created the presenter and the fragment is attached.
        if (isVisibleToUser && mMessagePresenterImpl != null && isAdded()) {
            mPage = 1;
            mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
        }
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
    public void showErrorMsg(String msg) {
        // On failure the pull spinner stops. After a later page the footer is marked ended so no
        // further load-more fires; on the first page it is only marked complete.
        swipeToLoadLayout.setRefreshing(false);
        if (mPage > 1) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(getCurContext());
    }

    @Override
    public void showMessages(Message message) {
        if (message != null && message.getRecords() != null && message.getRecords().size() > 0) {
            //列表请求成功，隐藏刷新loading，加载更多转菊花
            swipeToLoadLayout.setRefreshing(false);
            mAdapter.loadMoreComplete();

            //获得列表总数
            mTotal = message.getTotal();

            // A reply that has records but reports a total of 0 still switches to the empty layout
            // and appends nothing.
            if (mTotal == 0) {
                mNoMessageLayout.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);
                return;
            }

            //第一次请求时，清除数据,显示列表
            if (mPage == 1) {
                mNoticeList.clear();
                mNoMessageLayout.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }

            //显示列表信息
            mNoticeList.addAll(message.getRecords());
            // The click list and the adapter both receive this page's records, and the adapter is
            // also given the page number.
            mAdapter.setList(message.getRecords(), mPage);

        } else {
            // Empty or null reply: beyond page 1 this ends paging. On page 1 the empty layout
            // appears only when the reply reports a total of 0, so a null reply leaves the views
            // as they are.
            swipeToLoadLayout.setRefreshing(false);
            if (mPage > 1) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
                if (message != null && message.getTotal() == 0 && mPage <= 1) {
                    mNoMessageLayout.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging at page 1, and showMessages clears the old rows when the
        // reply arrives.
        mPage = 1;
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    public void unbound() {

    }

    /**
     * 初始化刷新布局
     */
    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // This layout only handles pull-to-refresh; paging is driven by the adapter's load-more
        // below.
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

        mAdapter = new ActivityAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows without notice text do nothing. Otherwise the text and its isUrl flag are
                // passed to MessageDetailActivity as extras.
                if (mNoticeList.get(position).getNoticeText() == null || mNoticeList.get(position).getNoticeText().isEmpty()) {
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isUrl", mNoticeList.get(position).getIsUrl());
                    bundle.putString("content", mNoticeList.get(position).getNoticeText());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(activity, MessageDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        swipeTarget.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage(swipeTarget);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage is advanced before the check, so it already names the page being asked
                // for. The last page is mTotal / PAGE_SIZE + 1 with integer division. For mTotal
                // 25 that is 3, so page 3 is requested and a request for page 4 ends loading.
                mPage++;
                if (mPage > mTotal / PAGE_SIZE + 1) {
                    mAdapter.loadMoreEnd();
                } else {
                    mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
                }
            }

        }, swipeTarget);
    }


    @Override
    public void showEbikeTroubles(Trouble trouble) {

    }
}
