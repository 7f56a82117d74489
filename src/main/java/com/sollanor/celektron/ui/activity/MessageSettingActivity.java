/*
 * Shows the push-notification settings: one master switch and four category switches, which are
 * read from and written to the server through PushPresenter. loadData creates the presenter and
 * requests the current settings, and showPushSettings sets every switch with setCheckedNoEvent, so
 * loading does not trigger any writes. After that, each category toggle sends one setPush call
 * with its key and 1 or 0, and it keeps the master switch on when any category is on and off when
 * all are off. Toggling the master switch sets all four categories, which send their own requests.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.PushSettings;
import com.sollanor.celektron.presenter.PushPresenter;
import com.sollanor.celektron.presenter.impl.PushPresenterImpl;
import com.sollanor.celektron.ui.view.PushView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.widget.ToastView;

public class MessageSettingActivity extends BaseActivity implements PushView {

    @BindView(R.id.sb_accept_message)
    SwitchButton mAcceptMessageSb;
    @BindView(R.id.sb_scooter)
    SwitchButton mScooterSb;
    @BindView(R.id.sb_notice)
    SwitchButton mNoticeSb;
    @BindView(R.id.sb_activity)
    SwitchButton mActivitySb;
    @BindView(R.id.sb_other)
    SwitchButton mOtherSb;

    /**
     * Created only in loadData; the switch listeners and bindPresenter depend on it having been
     * set.
     */
    private PushPresenter mPushPresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_settings);
        ButterKnife.bind(this);

        // The master listener sends no request itself; it calls setChecked, with events, on each
        // category, so each category listener that fires sends that category's own setPush call.
        mAcceptMessageSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    mActivitySb.setChecked(true);
                    mNoticeSb.setChecked(true);
                    mOtherSb.setChecked(true);
                    mScooterSb.setChecked(true);
                } else {
                    mActivitySb.setChecked(false);
                    mNoticeSb.setChecked(false);
                    mOtherSb.setChecked(false);
                    mScooterSb.setChecked(false);
                }
            }
        });

        mScooterSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    // setCheckedNoEvent updates the master switch without running its listener,
                    // which would otherwise switch on all the other categories too.
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    // The keys used with setPush are "dvc", "notify", "activity" and "other", and
                    // the value is 1 for on and 0 for off.
                    mPushPresenterImpl.setPush("dvc", 1);
                } else {
                    // The master switch goes off only when the last category goes off: for
                    // example, with notice on and the others off, turning scooter off leaves the
                    // master on.
                    if (!mActivitySb.isChecked() && !mNoticeSb.isChecked() && !mOtherSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("dvc", 0);
                }
            }
        });
        mNoticeSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("notify", 1);
                } else {
                    // This applies the same rule as the scooter listener, checking every category
                    // except this one.
                    if (!mActivitySb.isChecked() && !mScooterSb.isChecked() && !mOtherSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("notify", 0);
                }
            }
        });
        mActivitySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("activity", 1);
                } else {
                    if (!mScooterSb.isChecked() && !mNoticeSb.isChecked() && !mOtherSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("activity", 0);
                }
            }
        });
        mOtherSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("other", 1);
                } else {
                    if (!mActivitySb.isChecked() && !mScooterSb.isChecked() && !mNoticeSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("other", 0);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter must exist before getPushSettings is called; it returns its result through
        // showPushSettings or the error callbacks below.
        mPushPresenterImpl = new PushPresenterImpl(this);
        mPushPresenterImpl.getPushSettings();
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns null if this is called before loadData has run.
        return mPushPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) return;
        finish();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String error) {
        ToastView.ShowText(self, error);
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
    public void showPushSettings(PushSettings settings) {
        // A setting counts as on only when it equals 1; any other value turns the switch off.
        if (settings.getDvc() == 1) {
            mScooterSb.setCheckedNoEvent(true);
        } else {
            mScooterSb.setCheckedNoEvent(false);
        }
        if (settings.getNotify() == 1) {
            mNoticeSb.setCheckedNoEvent(true);
        } else {
            mNoticeSb.setCheckedNoEvent(false);
        }
        if (settings.getActivity() == 1) {
            mActivitySb.setCheckedNoEvent(true);
        } else {
            mActivitySb.setCheckedNoEvent(false);
        }
        if (settings.getOther() == 1) {
            mOtherSb.setCheckedNoEvent(true);
        } else {
            mOtherSb.setCheckedNoEvent(false);
        }
        // The master switch is derived rather than stored: for example, dvc 0, notify 1, activity
        // 0 and other 0 leave only notice on, and the master switch on.
        if (settings.getDvc() == 1 || settings.getNotify() == 1 || settings.getActivity() == 1 || settings.getOther() == 1) {
            mAcceptMessageSb.setCheckedNoEvent(true);
        } else {
            mAcceptMessageSb.setCheckedNoEvent(false);
        }
    }
}
