/*
 * Shows a paged, pull-to-refresh list of type 3 messages and opens a detail screen for rows that
 * have notice text. loadData builds the presenter around this fragment and asks for page 1, and
 * showMessages and showErrorMsg process what comes back. Refresh, becoming visible and the
 * adapter's load-more listener all drive requests through the shared mPage, while mTotal caps
 * paging and mNoticeList mirrors the adapter rows for click lookups. An empty first page clears
 * the adapter rows as well as mNoticeList before the empty state is shown.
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
import com.sollanor.celektron.adapter.NormalMessageAdapter;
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

public class MessageOtherFragment extends BaseFragment implements MessageView, OnRefreshListener {

	/**
	 * Message category sent with every request from this fragment.
	 */
	private static final int MESSAGE_TYPE = 3;

	private static final int PAGE_SIZE = 10;

	/**
	 * 1-based page of the latest request: reset to 1 by refresh and visibility, and advanced by
	 * load-more.
	 */
	private int mPage;

	private int mTotal;

	/**
	 * Null until loadData runs, which both setUserVisibleHint and bindPresenter depend on.
	 */
	private MessagePresenter mMessagePresenterImpl;

	private NormalMessageAdapter mAdapter;

	@BindView(R.id.layout_no_message)
	LinearLayout mNoMessageLayout;

	/**
	 * Accumulated rows in adapter order, so a clicked position maps to the same record here.
	 */
	private List<Message.RecordsBean> mNoticeList = new ArrayList<>();

	@BindView(R.id.swipe_target)
	RecyclerView swipeTarget;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_message;
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		mPage = 1;
		initSwipeToLoadLayout();
		initRecyclerView();
	}

	@Override
	protected void loadData() {
		mMessagePresenterImpl = new MessagePresenterImpl(this);
		mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
	}

	@Override
	protected BasePresenter bindPresenter() {
		// Gives back the presenter made in loadData, or null if loadData has not run yet.
		return mMessagePresenterImpl;
	}

	/**
	 * fragment 切换时的懒加载方法
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Reloads page 1 whenever the tab becomes visible, once the presenter exists and the
		// fragment is attached.
		if (isVisibleToUser && mMessagePresenterImpl != null && isAdded()) {
			mPage = 1;
			mMessagePresenterImpl.getMessages(MESSAGE_TYPE, 1, PAGE_SIZE);
		}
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
	public void showErrorMsg(String msg) {
		// Always clears the refresh spinner. A failure past page 1 ends load-more, and a page 1
		// failure only completes it.
		swipeToLoadLayout.setRefreshing(false);
		if (mPage > 1) {
			mAdapter.loadMoreEnd();
		} else {
			mAdapter.loadMoreComplete();
		}
	}

	@Override
	public void lossAuthority() {
		AlertUtil.AlertLogin(activity);
	}

	@Override
	public void unbound() {
		AlertUtil.AlertBound(activity);
	}

	@Override
	public void showEbikeTroubles(Trouble trouble) {

	}

	@Override
	public void showMessages(Message message) {
		// Only a reply with at least one record updates the rows. A null reply, a null record list
		// and an empty record list are all handled by the else branch.
		if (message != null && message.getRecords() != null && message.getRecords().size() > 0) {
			swipeToLoadLayout.setRefreshing(false);
			mAdapter.loadMoreComplete();
			mTotal = message.getTotal();
			// With total 0 the empty state is shown and this page's records are neither stored nor
			// given to the adapter.
			if (mTotal == 0) {
				mNoMessageLayout.setVisibility(View.VISIBLE);
				swipeToLoadLayout.setVisibility(View.GONE);
				return;
			} else if (mPage == 1) {
				mNoticeList.clear();
				mNoMessageLayout.setVisibility(View.GONE);
				swipeToLoadLayout.setVisibility(View.VISIBLE);
			}
			mNoticeList.addAll(message.getRecords());
			// mNoticeList gathers all pages, while the adapter is handed only this page together
			// with mPage.
			mAdapter.setList(message.getRecords(), mPage);
		} else {
			swipeToLoadLayout.setRefreshing(false);
			if (mPage > 1) {
				mAdapter.loadMoreEnd();
			} else {
				mAdapter.loadMoreComplete();
				mNoticeList.clear();
				// The adapter is given an empty list for page 1, so its rows match the cleared
				// mNoticeList.
				mAdapter.setList(new ArrayList<Message.RecordsBean>(), mPage);
				mNoMessageLayout.setVisibility(View.VISIBLE);
				swipeToLoadLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-down restarts from page 1, so the next non-empty reply replaces the rows.
		mPage = 1;
		mMessagePresenterImpl.getMessages(MESSAGE_TYPE, 1, PAGE_SIZE);
	}

	private void initSwipeToLoadLayout() {
		//设置下拉刷新的监听
		swipeToLoadLayout.setOnRefreshListener(this);
		//加载更多由列表适配器处理
		swipeToLoadLayout.setLoadMoreEnabled(false);
	}

	public void initRecyclerView() {
		//初始化布局管理器
		LinearLayoutManager manager = new LinearLayoutManager(activity,
				LinearLayoutManager.VERTICAL, false);
		swipeTarget.setLayoutManager(manager);
		swipeTarget.addItemDecoration(new RecycleViewDivider(
				activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10.0F),
				getResources().getColor(R.color.background)));
		mAdapter = new NormalMessageAdapter();

		//条目的点击事件
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Rows without notice text do nothing on click. Otherwise isUrl and the text go to
				// the detail screen under the keys isUrl and content.
				if (mNoticeList.get(position).getNoticeText() != null && !mNoticeList.get(position).getNoticeText().isEmpty()) {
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
		// Load-more is held back while the rows do not fill the screen.
		mAdapter.disableLoadMoreIfNotFullPage(swipeTarget);
		mAdapter.setEnableLoadMore(true);
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The page is advanced first and then checked against mTotal / 10 + 1. For
				// example, mTotal 15 gives 2, so page 2 is fetched and a third attempt ends
				// load-more.
				mPage++;
				if (mPage > (mTotal / PAGE_SIZE) + 1) {
					mAdapter.loadMoreEnd();
				} else {
					mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
				}
			}
		}, swipeTarget);
	}
}
