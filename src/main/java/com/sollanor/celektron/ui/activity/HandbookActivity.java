/*
 * Static screen with no presenter, so bindPresenter gives null. initView sets the layout and makes
 * the back arrow finish the activity. loadData then points the WebView at the page bundled in the
 * app's assets.
 */
package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;

/**
 * Shows the e-bike handbook that ships with the app (assets/web/handbook.html).
 */
public class HandbookActivity extends BaseActivity {

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_handbook);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/web/handbook.html");
    }

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter, so there is nothing for the base class to bind.
        return null;
    }
}
