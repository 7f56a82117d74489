/*
 * Runs a language picker in which six check boxes act as one single-choice group. initView must
 * run before loadData: it binds the views and registers with EventBus, and loadData then creates
 * the presenter, attaches the listeners that keep exactly one box checked, and checks the box for
 * the stored "language" preference. Save sends a numeric language code through the presenter. When
 * an EditUserEvent arrives, the checked box is turned into a language tag, stored in preferences,
 * and the app restarts at HomeActivity in a new task. onDestroy removes the EventBus registration.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.EditUserEvent;
import com.sollanor.celektron.presenter.impl.MultiLanguagePresenterImpl;
import com.sollanor.celektron.ui.view.MultiLanguageView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.LanguageUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the MultiLanguageView callbacks that the presenter calls; the progress, error and
 * lossAuthority callbacks are left empty here.
 */
public class MultiLanguageActivity extends BaseActivity implements MultiLanguageView {
    @BindView(R.id.cb_language_zh)
    CheckBox mZh;
    @BindView(R.id.cb_language_en)
    CheckBox mEn;
    @BindView(R.id.cb_language_de)
    CheckBox mDe;
    @BindView(R.id.cb_language_default)
    CheckBox mDefault;
    @BindView(R.id.cb_language_fr)
    CheckBox mFr;
    @BindView(R.id.cb_language_it)
    CheckBox mIt;
    @BindView(R.id.save)
    TextView mSave;
    /**
     * Created in loadData, not returned from bindPresenter (which returns null), so it is null
     * until loadData has run and any save click depends on that.
     */
    private MultiLanguagePresenterImpl multiLanguagePresenter;

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multi_language);
        ButterKnife.bind(this);
        // Without this registration onEventMainThread never receives EditUserEvent; it is balanced
        // by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // Built before the listeners and the initial check so a save click always finds a
        // presenter.
        multiLanguagePresenter = new MultiLanguagePresenterImpl(this);
        // 监听复选框选择变更
        mEn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking English unchecks the other five. Each of those unchecks calls that
                // box's own listener with false, and its else branch does nothing because English
                // is now checked. Calling setChecked(true) on a box that is already checked
                // changes nothing and fires no listener.
                if (isChecked) {
                    mZh.setChecked(false);
                    mEn.setChecked(true);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                } else if (!mDe.isChecked() && !mDefault.isChecked() && !mZh.isChecked() && !mFr.isChecked() && !mIt.isChecked()) {
                    mZh.setChecked(false);
                    mEn.setChecked(true);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                }
            }
        });
        mZh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Chinese uses the same exclusive-select and no-empty rule as English.
                if (isChecked) {
                    mZh.setChecked(true);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                } else if (!mDe.isChecked() && !mDefault.isChecked() && !mEn.isChecked() && !mFr.isChecked() && !mIt.isChecked()) {
                    mZh.setChecked(true);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                }
            }
        });
        mDe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // German follows the same rule: checking it clears the rest, and unchecking the
                // last checked box re-checks it.
                if (isChecked) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(true);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                } else if (!mZh.isChecked() && !mDefault.isChecked() && !mEn.isChecked() && !mFr.isChecked() && !mIt.isChecked()) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(true);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                }
            }
        });
        mDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The default box obeys the same rule; it stands for no explicit language in the
                // preference.
                if (isChecked) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(true);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                } else if (!mZh.isChecked() && !mDe.isChecked() && !mEn.isChecked() && !mFr.isChecked() && !mIt.isChecked()) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(true);
                    mFr.setChecked(false);
                    mIt.setChecked(false);
                }
            }
        });
        mFr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // French follows the same exclusive-select and re-check pattern.
                if (isChecked) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(true);
                    mIt.setChecked(false);
                } else if (!mZh.isChecked() && !mDefault.isChecked() && !mEn.isChecked() && !mDe.isChecked() && !mIt.isChecked()) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(true);
                    mIt.setChecked(false);
                }
            }
        });
        mIt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Italian follows the same pattern, which completes the six-way group.
                if (isChecked) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(true);
                } else if (!mZh.isChecked() && !mDefault.isChecked() && !mEn.isChecked() && !mDe.isChecked() && !mFr.isChecked()) {
                    mZh.setChecked(false);
                    mEn.setChecked(false);
                    mDe.setChecked(false);
                    mDefault.setChecked(false);
                    mFr.setChecked(false);
                    mIt.setChecked(true);
                }
            }
        });
        // An empty or missing preference falls through to the default box. Each setChecked here
        // fires the listeners above, so exactly one box ends up checked.
        String curLanguage = PrefUtil.getString(MultiLanguageActivity.this, "language", "");
        if (curLanguage.equals("zh-CN")) {
            mZh.setChecked(true);
        } else if (curLanguage.equals("en")) {
            mEn.setChecked(true);
        } else if (curLanguage.equals("de")) {
            mDe.setChecked(true);
        } else if (curLanguage.equals("fr")) {
            mFr.setChecked(true);
        } else if (curLanguage.equals("it")) {
            mIt.setChecked(true);
        } else {
            mDefault.setChecked(true);
        }
    }

    /**
     * The default box is listed, but no case matches its id, so a click on it only has the
     * checked-change listener's effect.
     */
    @OnClick({R.id.img_back, R.id.save, R.id.cb_language_default})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.save:
                // Language code sent to the server: 1 zh, 2 en, 3 de, 4 fr, 5 it
                int language = (mZh.isChecked()) ? 1
                        : (mDe.isChecked()) ? 3
                        : (mFr.isChecked()) ? 4
                        : (mIt.isChecked()) ? 5 : 2;
                // Sends the code as a decimal string, e.g. "3" when German is checked. With
                // English or the default box checked, every test fails and the code is 2.
                multiLanguagePresenter.toEditUser(6, language + "");
                break;
        }
    }

    /**
     * Persists the tag first so the restarted screens can read it. The app-wide change through
     * LanguageUtil is made here only below API 24. CLEAR_TASK plus NEW_TASK discards the existing
     * back stack, so every screen is rebuilt under the new language.
     */
    private void changeLanguage(String lang) {
        PrefUtil.putString(MultiLanguageActivity.this, "language", lang);
        if (Build.VERSION.SDK_INT < 24) {
            LanguageUtil.changeAppLanguage(App.getApplication(), lang);
        }
        Intent intent = new Intent(MultiLanguageActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void editUserInfoSuccess() {
    }

    @Override
    public void editUserInfoFailed(String msg) {
        // Shows the presenter's failure text as a toast; the preference is left unchanged.
        ToastView.ShowText(MultiLanguageActivity.this, msg);
    }

    @Override
    public void unbound() {
        // Passes self to AlertUtil.AlertBound when the presenter reports the user as unbound.
        AlertUtil.AlertBound(self);
    }

    @Override
    public void lossAuthority() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    /**
     * The annotation sets no thread mode, so EventBus runs this on the thread that posts the
     * event. A null event is ignored.
     */
    @Subscribe
    public void onEventMainThread(EditUserEvent event) {
        if (event != null) {
            // Converts the checked box to the tag that loadData reads back. The default box yields
            // "", which is stored and on the next load selects the default box again.
            String language = (mZh.isChecked()) ? "zh-CN"
                    : (mDe.isChecked()) ? "de"
                    : (mFr.isChecked()) ? "fr"
                    : (mIt.isChecked()) ? "it"
                    : (mEn.isChecked()) ? "en" : "";
            changeLanguage(language);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the activity receives no events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
