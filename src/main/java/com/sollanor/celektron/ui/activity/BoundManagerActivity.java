/*
 * Shows the accounts tied to one device, lets the user unbind the device itself or one listed
 * child account, and links to a rules page. initVariable reads deviceNo from the launching intent.
 * loadData uses that deviceNo to create the presenter and request the child accounts, so it
 * depends on initVariable having run first. Results and outcomes come back through the
 * BoundManagerView callbacks. showChildAccount refills the same list that initRecyclerView handed
 * to the adapter, and toReturn decides between going back to the scooter list and going to login.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.ChildAccountAdapter;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.Account;
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.event.ScooterListEvent;
import com.sollanor.celektron.presenter.BoundManagerPresenter;
import com.sollanor.celektron.presenter.impl.BoundManagerPresenterImpl;
import com.sollanor.celektron.ui.dialog.ChildAccountDialog;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.view.BoundManagerView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.ScreenUtil;
import com.sollanor.celektron.widget.RecycleViewDivider;
import com.sollanor.celektron.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BoundManagerActivity extends BaseActivity implements BoundManagerView, ChildAccountAdapter.OnItemClickListener {

    @BindView(R.id.tv_driver_phone)
    TextView mDriverPhoneTv;
    @BindView(R.id.rv_driver)
    RecyclerView mDriverRv;
    @BindView(R.id.tv_bound)
    TextView tvBound;
    private BoundManagerPresenter mBoundManagerPresenterImpl;
    private ChildAccountAdapter mAdapter;
    /**
     * This one instance is passed to the adapter in initRecyclerView, so showChildAccount clears
     * and refills it rather than assigning a new list.
     */
    private List<Account.ChildBean> mChildList = new ArrayList<>();
    /**
     * Stays null when the intent has no extras or no "deviceNo" key, and is then passed to the
     * presenter unchanged.
     */
    private String deviceNo;

    @Override
    protected void initVariable() {
        // getExtras returns null when the intent carries no extras, hence the check below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceNo = bundle.getString("deviceNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bound_manage);
        ButterKnife.bind(this);
        mDriverPhoneTv.setText(App.user.getLoginName());
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mBoundManagerPresenterImpl = new BoundManagerPresenterImpl(this);
        mBoundManagerPresenterImpl.getChildAccount(deviceNo);

        // The text is str1 followed by str2, and only the str2 part is clickable. For example, if
        // str1 has 10 chars and str2 has 6, the span covers [10, 16).
        String str1 = getResources().getString(R.string.bound_manager_detail_protocol);
        String str2 = getResources().getString(R.string.bound_manager_protocol);
        SpannableString sp = new SpannableString(str1 + str2);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                toWebView();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour applied by super but drops the underline.
                ds.setUnderlineText(false);
            }
        }, str1.length(), sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        tvBound.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from showing the default pressed
        // background.
        tvBound.setHighlightColor(getResources().getColor(R.color.transparent));
        tvBound.setText(sp);
    }

    @Override
    protected void dismissData() {

    }

    /**
     * Returns the field as it stands; it is null until loadData assigns it.
     */
    @Override
    protected BasePresenter bindPresenter() {
        return mBoundManagerPresenterImpl;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public Context getCurContext() {
        return self;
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
    public void showChildAccount(List<Account.ChildBean> bean) {
        // Replaces the contents in place, so an empty result empties the list on screen.
        mChildList.clear();
        mChildList.addAll(bean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Repeats the same request loadData makes, for the same deviceNo.
     */
    @Override
    public void toRefresh() {
        mBoundManagerPresenterImpl.getChildAccount(deviceNo);
    }

    @Override
    public void toReturn() {

        // With more than one entry in App.ebikes, this screen posts FinishEvent and
        // ScooterListEvent and closes. With zero or one entry, it drops the saved token and opens
        // LoginActivity.
        if (App.ebikes.size() > 1) {

            EventBus.getDefault().post(new FinishEvent());

            ScooterListEvent momentEvent = new ScooterListEvent();
            EventBus.getDefault().post(momentEvent);

            finish();
        } else {
            PrefUtil.remove(self, "token");

            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task, removing the
            // existing activities from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(self);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mDriverRv.setLayoutManager(manager);
        // Adds a 10dp gap between rows, drawn in the background colour.
        mDriverRv.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new ChildAccountAdapter(mChildList, self);
        mAdapter.setOnItemClickListener(this);
        mDriverRv.setAdapter(mAdapter);
    }


    @OnClick({R.id.img_back, R.id.tv_unbound, R.id.tv_bound_rule})
    public void onViewClicked(View view) {
        // Drops taps that BtnClickUtil reports as too fast, so one quick double tap cannot open
        // two dialogs or two pages.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_unbound:
                showUnboundDialog();
                break;
            case R.id.tv_bound_rule:
                toWebView();
                break;
            default:
                break;
        }
    }

    private void showUnboundDialog() {
        // The OK callback is the only path to unBound. Cancel or an outside touch just dismisses
        // the dialog.
        NormalDialog dialog = new NormalDialog(self, getResources().getString(R.string.vehicle_unbind_title), getResources().getString(R.string.child_account_unbound), getResources().getString(R.string.app_cancel), new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                mBoundManagerPresenterImpl.unBound(deviceNo);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onItemClickListener(int pos) {
        // pos is read when OnUnboundClick fires, not when the dialog opens. The device number and
        // user id therefore come from mChildList as it is at that moment.
        ChildAccountDialog dialog = new ChildAccountDialog(self, new ChildAccountDialog.OnDialogClickListener() {
            @Override
            public void OnChangeMarkClick() {

            }

            @Override
            public void OnUnboundClick() {
                mBoundManagerPresenterImpl.unBoundChildAccount(mChildList.get(pos).getDeviceNo(), mChildList.get(pos).getUserId());
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // These settings show the dialog as a bottom sheet: bottom gravity, full screen width,
        // wrapped height, and a slide animation.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams p = window.getAttributes();

        p.x = 0;
        // With bottom gravity, y is an offset from the bottom edge, so -20 shifts the window 20 px
        // further down.
        p.y = -20;

        DisplayMetrics d = this.getResources().getDisplayMetrics();
        p.width = d.widthPixels;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        dialog.show();

    }

    /**
     * Both the tv_bound_rule click and the clickable span in tvBound lead here. It opens
     * WebViewActivity with a title string and a titleId of 4 in the extras.
     */
    public void toWebView() {

        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.bound_rule));
        bundle.putInt("titleId", 4);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }
}
