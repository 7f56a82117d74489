/*
 * Shows the user's ride records as a paged list, ten per request. loadData asks the presenter for
 * page 1, pull-to-refresh resets to page 1, and the adapter's load-more callback advances mPage.
 * Each answer comes back through showRouteRecord, which rebuilds the list on page 1 and appends on
 * later pages. mRouteList mirrors the rows so that a tap can pass the matching record under the
 * "route" extra to RouteDetailActivity.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.RouteRecordAdapter;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.presenter.RoutePresenter;
import com.sollanor.celektron.presenter.impl.RoutePresenterImpl;
import com.sollanor.celektron.ui.view.RouteView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.RecycleViewDivider;
import com.sollanor.celektron.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class RouteRecordActivity extends BaseActivity implements RouteView,OnRefreshListener {


    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The page most recently requested, starting at 1; load-more advances it before asking, and a
     * failed request does not roll it back.
     */
    private int mPage = 1;

    /**
     * Must hold the records in the same order as the adapter rows, because item clicks index into
     * it by adapter position.
     */
    private List<RouteRecord.RecordsBean> mRouteList = new ArrayList<>();

    private static final int PAGE_SIZE = 10;
    /**
     * Page count from the latest non-empty response; it is only checked to be above zero.
     */
    private int mPages;
    private RouteRecordAdapter mAdapter;

    private RoutePresenter mRoutePresenterImpl;



    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_route_record);
        ButterKnife.bind(this);

        initSwipeToLoadLayout();

        initRecyclerView();
    }


    @Override
    protected void loadData() {

        mRoutePresenterImpl = new RoutePresenterImpl(this);
        mRoutePresenterImpl.getRouteRecord(mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRoutePresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showRouteRecord(RouteRecord record) {
        if (record != null && record.getRecords() != null && record.getRecords().size() > 0) {
            swipeToLoadLayout.setRefreshing(false);
            mAdapter.loadMoreComplete();
            mPages = record.getPages();
            if (mPages > 0) {

                // On the first page the list is rebuilt, and a leading record with no end address
                // is removed before display.
                if (mPage == 1) {
                    mRouteList.clear();
                    if (record.getRecords().get(0).getAddressEnd() == null)
                        record.getRecords().remove(0);
                }
                mRouteList.addAll(record.getRecords());
                // mRouteList receives the same records just before the adapter does, which keeps
                // click positions aligned with rows.
                mAdapter.setList(record.getRecords(), mPage);
            }
        } else {
            // For an empty or missing result, a page beyond 1 marks the end of loading more; on
            // page 1 it clears the list and stops the spinner.
            swipeToLoadLayout.setRefreshing(false);
            if (mPage > 1) {
                mAdapter.loadMoreEnd();
            } else {
                mRouteList.clear();
                mAdapter.setList(new ArrayList<RouteRecord.RecordsBean>(), mPage);
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
        swipeToLoadLayout.setRefreshing(false);
        // After a failed load-more the adapter shows its end state; on page 1 it only completes
        // loading.
        if (mPage > 1) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void deleteTrackSuccess() {
    }

    @Override
    public void showRouteInfo(List<String> locations) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next showRouteRecord rebuild the list instead of appending.
        mPage = 1;
        mRoutePresenterImpl.getRouteRecord(mPage, PAGE_SIZE);
    }

    private void initSwipeToLoadLayout() {

        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more on the swipe layout is off; paging runs through the adapter's own load-more
        // listener.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }


    public void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(linearLayoutManager);


        swipeTarget.addItemDecoration(new RecycleViewDivider(
                self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10),
                getResources().getColor(R.color.background)));

        mAdapter = new RouteRecordAdapter();

        // Inflated without a parent; the adapter shows it when it has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);


        mAdapter.setEmptyView(emptyView);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();

                    // Reads from mRouteList by the tapped position; RouteDetailActivity reads this
                    // record back from the same "route" key.
                    bundle.putSerializable("route", mRouteList.get(position));

                    Intent intent = new Intent(self, RouteDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
            }
        });

        swipeTarget.setAdapter(mAdapter);

        mAdapter.disableLoadMoreIfNotFullPage(swipeTarget);

        mAdapter.setEnableLoadMore(true);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The page is advanced before the request, so showRouteRecord and showErrorMsg see
                // the new value when they choose between appending and first-page handling.
                mPage = mPage + 1;
                mRoutePresenterImpl.getRouteRecord(mPage, PAGE_SIZE);
            }
        }, swipeTarget);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick())
            return;
        finish();
    }
}
