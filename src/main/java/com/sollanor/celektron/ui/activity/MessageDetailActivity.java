/*
 * Shows one message in a WebView, taking the message body and the way to show it from the
 * launching intent's extras. initVariable copies the extras into fields, and initView then either
 * loads content as a URL or renders it as HTML. Links clicked inside the page open in the same
 * WebView, and the back arrow closes the screen.
 */
package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.util.BtnClickUtil;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.imgRl)
    RelativeLayout mImgRl;
    @BindView(R.id.urlImg)
    ImageView mImgUrl;
    @BindView(R.id.imgTv)
    TextView mDetailsTv;

    /**
     * A value of 1 means content is a URL, and 0 means content is HTML markup; any other value
     * makes initView load nothing.
     */
    private int isUrl;
    private String content;
    private String imgUrl;
    private String imgDetails;

    @Override
    protected void initVariable() {
        // With no extras bundle, every field keeps its default: isUrl is 0 and content is null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a message without this extra is
            // treated as HTML.
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
            imgUrl = bundle.getString("imgUrl");
            imgDetails = bundle.getString("imgDetails");
        }
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps the navigation inside
                // this screen instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // String.valueOf logs the text "null" when no content was passed, instead of failing.
        Log.e(TAG, String.valueOf(content));

        initWebView();
        // content is read here, so initVariable must already have run; otherwise content is still
        // null.
        if (isUrl == 1) {
            //加载网页
            mWebView.loadUrl(content);
        } else if (isUrl == 0) {
            //加载HTML内容
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // The tap is ignored whenever BtnClickUtil.IsFastClick returns true.
        if (BtnClickUtil.IsFastClick()) return;
        finish();
    }
}
