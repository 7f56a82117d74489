package com.sollanor.celektron.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.sollanor.celektron.R;
import com.sollanor.celektron.util.LanguageUtil;
import com.sollanor.celektron.util.PrefUtil;

/**
 * Base of every screen. onCreate runs the hooks in this order: initVariable (read the intent),
 * initView (set the layout and bind views), loadData, then bindPresenter, whose presenter is
 * destroyed in onDestroy after dismissData. The screen is shown in the language saved in
 * preferences (if any), and its status bar takes the app colour unless initView turns that off.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected AppCompatActivity self;
    private BasePresenter presenter;
    private boolean allowChangeStatusBarColor = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = PrefUtil.getString(newBase, "language", "");
        if (!language.isEmpty()) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(LanguageUtil.getLocaleByLanguage(language));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        initVariable();
        initView(savedInstanceState);
        if (allowChangeStatusBarColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.baseColor));
        }
        loadData();
        presenter = bindPresenter();
    }

    @Override
    protected void onDestroy() {
        dismissData();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    /** Reads the intent and sets fields; runs before initView. */
    protected abstract void initVariable();

    /** Sets the layout and prepares the views. */
    protected abstract void initView(Bundle savedInstanceState);

    /** Starts the first loads; runs after initView. */
    protected abstract void loadData();

    /** Returns the presenter to destroy with the screen, or null. */
    protected abstract BasePresenter bindPresenter();

    /** Releases what initView and loadData registered; runs in onDestroy. */
    protected void dismissData() {
    }

    /** false keeps the theme's status bar colour; call it from initView. */
    protected void setAllowChangeStatusBarColor(boolean allow) {
        allowChangeStatusBarColor = allow;
    }

    /** Lets the layout draw under a translucent status bar (true) or not (false). */
    protected void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
