/*
 * Lists areas in a pull-to-refresh list and acts on the one the user taps. loadData creates the
 * presenter and requests the first page. Results come back through the AreaView callbacks
 * getAllAreaSuccess and getAllAreaFailed, which also stop the refresh spinner. When the screen was
 * opened with the "logined" extra set, a tap saves the area on the server through UserModelImpl,
 * then moves to HomeActivity or BoundActivity. Otherwise the tap posts an AreaEvent on the
 * EventBus and closes the screen.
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
import com.sollanor.celektron.adapter.AreaAdapter;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.AreaBean;
import com.sollanor.celektron.event.AreaEvent;
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.AreaPresenter;
import com.sollanor.celektron.presenter.impl.AreaPresenterImpl;
import com.sollanor.celektron.ui.view.AreaView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AreaActivity extends BaseActivity implements AreaView, OnRefreshListener {
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private AreaPresenter mPresenter;
    private AreaAdapter mAdapter;
    /**
     * Page number sent to the presenter; it starts at 1 and onRefresh resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Local copy of the loaded areas; on a first-page success the adapter is given the incoming
     * list, not this one.
     */
    private List<AreaBean> mList = new ArrayList<>();
    private boolean isLoadMoreFinish = false;
    /**
     * Read from the "logined" extra in initView; it decides what a tapped item does.
     */
    private boolean islogined = false;

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever mPresenter holds at the time of the call; it is assigned only in
        // loadData.
        return mPresenter;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_area);
        ButterKnife.bind(this);
        initRecyclerview();
        initSwipeToLoadLayout();
        islogined = getIntent().getBooleanExtra("logined", false);
    }

    @Override
    protected void loadData() {
        mPresenter = new AreaPresenterImpl(this);
        mPresenter.getAllArea(page, pageSize);
    }

    @Override
    protected void dismissData() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        // Clicks for which BtnClickUtil.IsFastClick returns true are ignored.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
            }
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is switched off, so only pull-to-refresh triggers further requests.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    private void initRecyclerview() {
        LinearLayoutManager mLayoutManager = new
                LinearLayoutManager(self, RecyclerView.VERTICAL, false);
        mAdapter = new AreaAdapter();
        // The adapter shows this view when it has no items, with its own image and the empty-area
        // text.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        ImageView img = view.findViewById(R.id.emptyImg);
        TextView textview = view.findViewById(R.id.emptyTv);
        img.setImageDrawable(getResources().getDrawable(R.drawable.qsy_wjl));
        textview.setText(getResources().getString(R.string.empty_area));
        mAdapter.setEmptyView(view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaBean areaBean = (AreaBean) adapter.getData().get(position);
                // A logged-in user's choice is saved on the server; otherwise the id and name go
                // out as an AreaEvent and this screen closes at once.
                if (islogined) {
                    setArea(areaBean.getId());
                } else {
                    AreaEvent areaEvent = new AreaEvent();
                    areaEvent.areaId = areaBean.getId();
                    areaEvent.areaName = areaBean.getAreaName();
                    EventBus.getDefault().post(areaEvent);
                    finish();
                }
            }
        });
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerview);
    }

    @Override
    public void getAllAreaSuccess(List<AreaBean> list) {
        // On the first page, a null or empty result clears the list.
        if (null == list || list.size() <= 0) {
            swipeToLoadLayout.setRefreshing(false);
            // On a later page, an empty result ends load-more instead of clearing the list.
            if (page > 1) {
                mAdapter.loadMoreEnd();
            } else {
                if (page == 1) {
                    mList.clear();
                    mAdapter.setList(mList);
                }
                mAdapter.loadMoreComplete();
            }
            isLoadMoreFinish = true;
        } else {
            swipeToLoadLayout.setRefreshing(false);
            mAdapter.loadMoreComplete();
            isLoadMoreFinish = false;
            // A first page replaces the list, while a later page, for example page 2 with 10
            // items, is appended after the items already loaded.
            if (page == 1) {
                mList.clear();
            }
            mList.addAll(list);
            if (page == 1) {
                mAdapter.setList(list);
            } else {
                mAdapter.append(list);
            }
        }
    }

    @Override
    public void getAllAreaFailed(String msg) {
        ToastView.ShowText(this, msg);
        swipeToLoadLayout.setRefreshing(false);
        isLoadMoreFinish = true;
        // A failure on the first page only completes the loading state and keeps whatever is
        // shown; on later pages it ends load-more.
        if (page > 1) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, so getAllAreaSuccess replaces the list.
        page = 1;
        mPresenter.getAllArea(page, pageSize);
    }

    @Override
    public void lossAuthority() {

    }

    private void setArea(int areaId) {
        // Sends the chosen area id; navigation happens only in onSuccessful.
        new UserModelImpl().setArea(this, areaId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                super.onSuccessful(result);
                if (islogined) {
                    // A non-empty user choice leads to HomeActivity and posts a FinishEvent on the
                    // EventBus; an empty choice leads to BoundActivity.
                    if (App.user.getChoose() != null && !"".equals(App.user.getChoose())) {
                        startActivity(new Intent(self, HomeActivity.class));
                        EventBus.getDefault().post(new FinishEvent());
                        finish();
                    } else {
                        startActivity(new Intent(self, BoundActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                // On failure the message is shown and the user stays here and can tap again.
                ToastView.ShowText(AreaActivity.this, msg);
            }

            @Override
            public void onDispatchFailed(String errorCode, String msg) {
                super.onDispatchFailed(errorCode, msg);
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
                // When authority is lost, the login alert is shown.
                AlertUtil.AlertLogin(AreaActivity.this);
            }

            @Override
            public void onBound() {
                super.onBound();
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String message) {

    }
}
