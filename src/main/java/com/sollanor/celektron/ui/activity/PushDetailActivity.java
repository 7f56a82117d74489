/*
 * Shows a push message in a WebView, choosing by the isUrl extra whether to load the content as an
 * address or render it as HTML. initVariable reads the extras before initView uses them, and the
 * back image closes the screen.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.util.BtnClickUtil;

public class PushDetailActivity extends BaseActivity {

    /**
     * A value of 0 loads content as a URL and 1 renders it as HTML; any other value leaves the
     * WebView untouched. Bundle.getInt returns 0 for a missing key, so an absent flag takes the
     * URL path.
     */
    private int isUrl;
    private String content;

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void initVariable() {
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            isUrl = data.getInt("isUrl");
            content = data.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // String.valueOf makes the log call receive the text "null" rather than a null reference
        // when no content extra was sent.
        Log.e(TAG, String.valueOf(content));
        if (isUrl == 0) {
            mWebView.loadUrl(content);
        } else if (isUrl == 1) {
            // With no base URL given, the content is rendered as a standalone HTML page decoded as
            // UTF-8.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }



    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        finish();
    }
}
