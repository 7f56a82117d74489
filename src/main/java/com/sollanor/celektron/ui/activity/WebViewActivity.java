package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;

/**
 * Shows one of the pages shipped with the app (agreements, guides, tips) under the title the
 * caller passes: extras titleName (the title) and titleId (which page, an index into PAGES).
 */
public class WebViewActivity extends BaseActivity {

    /** Pages in assets/web, by titleId. */
    private static final String[] PAGES = {"licence", "guide", "battery", "service_agreement",
            "bound_rule", "upgrade", "user_agreement", "privacy"};

    private String titleName;
    private int titleId;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            titleId = bundle.getInt("titleId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(titleName);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/web/" + PAGES[titleId] + ".html");
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }
}
