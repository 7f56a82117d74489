/*
 * Drives the screen for changing or first binding the account's phone number or email, with the
 * mode read from the launching Intent's "account_type" (1 phone, otherwise email) and
 * "bound_state" (1 bound, 0 unbound) extras. initView binds the views and calls initLayout, which
 * sets the titles, hints and area-code labels and adds text watchers that gate the verify and
 * submit buttons. loadData creates the presenter, which pulls field values back through the
 * ChangePhoneView getters and answers through callbacks such as getVerifyCodeSuccess and toLogin.
 * Two separate countdowns run: a Timer feeding the Handler for the new-account code button and an
 * RxJava interval for the current-account code button, and dismissData stops both.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.presenter.ChangePhonePresenter;
import com.sollanor.celektron.presenter.impl.ChangePhonePresenterImpl;
import com.sollanor.celektron.ui.view.ChangePhoneView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.AreaCodeManager;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneView {

    /**
     * Used both as the phone account type and the bound state, and in the new-account watcher as
     * the minimum input length of one character.
     */
    private static final int NUM_TELEPHONE = 1;
    private static final int NUM_MIN_PASSWORD = 6;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.et_current_code)
    EditText mCurrentVercode;
    @BindView(R.id.btn_current_verify)
    Button mCurrentVerifyBtn;
    @BindView(R.id.currentLl)
    LinearLayout mCurrentLl;
    @BindView(R.id.current_phone_title)
    TextView mCurrentTitle;
    @BindView(R.id.new_phone_title)
    TextView mNewTitle;
    @BindView(R.id.et_new_phone)
    EditText mNewPhoneEt;
    @BindView(R.id.et_code)
    EditText mCodeEt;
    @BindView(R.id.btn_verify)
    Button mVerifyBtn;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.currentAreaCodeTv)
    TextView mCurrentAreaCodeTv;
    @BindView(R.id.newAreaCodeTv)
    TextView mNewAreaCodeTv;
    /**
     * Area code picked in the wheel dialog with any "+" removed; it stays null until a pick is
     * made and is what getZone hands to the presenter.
     */
    private String newAreaCode;
    /**
     * The Timer and its task are rebuilt for each countdown by initTimer and torn down by
     * clearTimer, so both are null while no countdown runs.
     */
    private Timer t;
    private TimerTask tt;
    /**
     * Milliseconds left on the new-account code countdown; the Handler lowers it by 1000 per tick
     * and puts it back to 60000 when it drops below zero.
     */
    private long time = 60000;
    /**
     * True while the new-account code countdown runs, so typing in the new-account field does not
     * turn the verify button back on early.
     */
    private boolean bIfVerifing = false;
    /**
     * 账号类型 1手机 2邮箱
     **/
    private int accountType = NUM_TELEPHONE;
    /**
     * 绑定状态 0未绑定 1已绑定
     */
    private int boundState = NUM_TELEPHONE;

    private ChangePhonePresenter mChangePhonePresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        // Both extras fall back to 1, so a launch without them is treated as changing a bound
        // phone number.
        accountType = getIntent().getIntExtra("account_type", NUM_TELEPHONE);
        boundState = getIntent().getIntExtra("bound_state", NUM_TELEPHONE);
        initLayout();

    }

    /**
     * Besides setting the layout for the four account-type and bound-state cases, this adds the
     * watchers that decide when the verify and submit buttons are enabled.
     */
    public void initLayout() {
        if (accountType == NUM_TELEPHONE) {
            //手机
            if (boundState == 1) {
                mTitle.setText(getResources().getString(R.string.change_phone));
                mCurrentLl.setVisibility(View.VISIBLE);
                mCurrentAreaCodeTv.setVisibility(View.VISIBLE);
                mNewAreaCodeTv.setVisibility(View.VISIBLE);

                // Shows the saved "zone" value with a "+" in front, or nothing when that value is
                // empty.
                mCurrentAreaCodeTv.setText(!TextUtils.isEmpty(PrefUtil.getString(this, "zone", ""))
                        ? "+" + PrefUtil.getString(this, "zone", "") : "");
            } else {
                mTitle.setText(getResources().getString(R.string.bound_phone));
                mCurrentLl.setVisibility(View.GONE);
                mNewAreaCodeTv.setVisibility(View.VISIBLE);
            }

            mNewPhoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            //邮箱
            if (boundState == 1) {
                mTitle.setText(getResources().getString(R.string.change_email));
                mCurrentLl.setVisibility(View.VISIBLE);
                mCurrentTitle.setText(getResources().getString(R.string.current_email));
                mNewTitle.setText(getResources().getString(R.string.new_email));
                mNewPhoneEt.setHint(getResources().getString(R.string.new_email_hint));
                mCurrentAreaCodeTv.setVisibility(View.GONE);
                mNewAreaCodeTv.setVisibility(View.GONE);
            } else {
                mCurrentLl.setVisibility(View.GONE);
                mTitle.setText(getResources().getString(R.string.bound_email));
                mNewTitle.setText(getResources().getString(R.string.new_email));
                mNewPhoneEt.setHint(getResources().getString(R.string.new_email_hint));
                mCurrentAreaCodeTv.setVisibility(View.GONE);
                mNewAreaCodeTv.setVisibility(View.GONE);
            }

        }
        //1为手机，2为邮箱
        mPhoneTv.setText(PrefUtil.getString(this, accountType == 1 ? "phone" : "email", ""));

        // Watches the new phone number or email; one typed character is enough to allow requesting
        // a code.
        mNewPhoneEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field disables both buttons; with text present, this branch can
                // only turn them on.
                if (temp.length() >= NUM_TELEPHONE) {
                    if (!bIfVerifing) {
                        mVerifyBtn.setEnabled(true);
                    }
                    // Submit needs the new code, plus the current-account code unless the account
                    // is unbound (bound state 0), when no current code is asked for.
                    if (mCodeEt.getText().toString().trim().length() > 0 && (mCurrentVercode.getText().toString().trim().length() > 0 || boundState == 0)) {
                        mSubmitBtn.setEnabled(true);
                    }
                } else {
                    mVerifyBtn.setEnabled(false);
                    mSubmitBtn.setEnabled(false);
                }
            }
        });


        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same submit rule as the other watchers, checked again whenever the
                // new code changes.
                if (s.length() > 0 && mNewPhoneEt.getText().toString().trim().length() >= 1 && (mCurrentVercode.getText().toString().trim().length() > 0 || boundState == 0)) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        mCurrentVercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher does not test the bound state, since this field is only used when
                // the current account section is shown.
                if (s.length() > 0 && mNewPhoneEt.getText().toString().trim().length() >= 1 && mCodeEt.getText().toString().trim().length() > 0) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter is created here, so bindPresenter and the click handlers depend on
        // loadData having run first.
        mChangePhonePresenterImpl = new ChangePhonePresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mChangePhonePresenterImpl;
    }

    @Override
    protected void dismissData() {
        clearTimer();
        // Stops the current-account countdown so its observer stops writing to the button once the
        // screen is done.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public String getNewPhone() {
        return mNewPhoneEt.getText().toString().trim();
    }

    @Override
    public int getType() {
        return accountType;
    }

    @Override
    public String getZone() {
        return newAreaCode;
    }

    @Override
    public String getCurrentPhone() {
        // The current account is read back from the label that initLayout filled from the saved
        // "phone" or "email" value.
        return mPhoneTv.getText().toString().trim();
    }

    @Override
    public String getCurrentVerifyCode() {
        return mCurrentVercode.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mCodeEt.getText().toString().trim();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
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
    public void toLogin() {
        //修改的是已绑定且为当前登录方式的账号,则需要重新进行登录操作
        if (boundState == 1 && accountType == App.user.getLoginType()) {
            //清除本地存储的token
            PrefUtil.remove(self, "token");
            // Reached after the token is removed; the new-task and clear-task flags empty the back
            // stack so the user can only go forward by logging in.
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            // The new value is written to the key the current-account label reads.
            if (accountType == 2) {
                PrefUtil.putString(this, "email", mNewPhoneEt.getText().toString().trim());
            } else {
                PrefUtil.putString(this, "phone", mNewPhoneEt.getText().toString().trim());
            }
            ToastView.ShowText(this, getResources().getString(R.string.operate_success));
            finish();
        }
    }

    @Override
    public void getVerifyCodeSuccess() {
        // A new Timer and task are built on each success, because a cancelled Timer cannot be
        // scheduled again.
        initTimer();
        mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
        mVerifyBtn.setEnabled(false);
        bIfVerifing = true;
        // With no delay and a one-second period, the first tick runs at once and shows "60(s)";
        // ticks continue until the time goes below zero, 61 ticks in all.
        t.schedule(tt, 0, 1000);
    }

    @Override
    public void getCurrentVerifyCodeSuccess() {
        // Counts down from 60 on the current-account code button; the button is turned on again in
        // onComplete.
        startCountDown(60);
        mCurrentVerifyBtn.setEnabled(false);

    }

    /**
     * 初始化timer,timerTask
     */
    private void initTimer() {
        // The task runs on the Timer's own thread, so it only posts a message and leaves the
        // button updates to the Handler on the main thread.
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * 取消timer,timerTask
     */
    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }
    }

    /**
     * handler处理计时
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label shows the value before it is lowered: from 60000 it shows "60(s)", then
            // 59000 is kept; the tick that shows "0(s)" leaves -1000.
            mVerifyBtn.setText(time / 1000 + "(s)");
            time -= 1000;
            // Below zero the countdown ends: the button is turned on with the retry text, the
            // Timer is dropped and time is reset for the next request.
            if (time < 0) {
                bIfVerifing = false;
                mVerifyBtn.setEnabled(true);
                mVerifyBtn.setText(getResources().getString(R.string.regain));
                clearTimer();
                time = 60000;
            }
        }
    };


    @OnClick({R.id.btn_current_verify, R.id.btn_verify, R.id.btn_submit, R.id.img_back, R.id.newAreaCodeTv})
    public void onViewClicked(View view) {
        // Taps that come too soon after the previous one are ignored for every button here.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_current_verify:
                if (accountType == 1) {
                    // The current phone number is sent with the area code saved under "zone", not
                    // with the one picked on this screen.
                    mChangePhonePresenterImpl.getCurrentCode(mPhoneTv.getText().toString(), PrefUtil.getString(this, "zone", ""), accountType);
                } else {
                    // Email accounts send no area code.
                    mChangePhonePresenterImpl.getCurrentCode(mPhoneTv.getText().toString(), null, accountType);
                }

                break;

            case R.id.btn_verify:
                if (accountType == 1) {
                    mChangePhonePresenterImpl.getCode(mNewPhoneEt.getText().toString(), newAreaCode, accountType);
                } else {
                    mChangePhonePresenterImpl.getCode(mNewPhoneEt.getText().toString(), null, accountType);
                }

                break;

            case R.id.btn_submit:
                mChangePhonePresenterImpl.toChangePhone();
                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.newAreaCodeTv:
                AreaCodeManager.getDefaultInstance(this).showAreaCodeWheelDialog(this, new AreaCodeManager.AreaClickListener() {
                    @Override
                    public void onAreaClick(String areaCode) {
                        // Only a code that contains "+" updates newAreaCode; any other pick leaves
                        // the previous value as it was.
                        if (areaCode.contains("+")){
                            newAreaCode = areaCode.replace("+","");
                        }
                        // The label gets the picked text with its "+", while newAreaCode keeps the
                        // digits without it.
                        if (!TextUtils.isEmpty(newAreaCode)) mNewAreaCodeTv.setText(areaCode);
                    }
                });
                break;

        }
    }

    private Disposable disposable;

    /**
     * Emits countTime, countTime-1, down to 0, once per second, then completes; a negative count
     * is raised to 0, so just one 0 is emitted.
     */
    private Observable<Integer> RxCountDown(int countTime) {
        if (countTime < 0) {
            countTime = 0;
        }
        final int finalCountTime = countTime;

        // The first value comes with no delay, and observeOn moves each value to the main thread
        // so observers may change views.
        return Observable.interval(0, 1, TimeUnit.SECONDS)

                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long aLong) throws Exception {
                        // The interval counts 0, 1, 2, …, so with 60 the values are 60, 59, …;
                        // take(countTime + 1) stops after 0, 61 values in all.
                        return finalCountTime - aLong.intValue();
                    }
                })
                .take(countTime + 1);
    }

    /**
     * 当前账号验证码倒计时
     */
    public void startCountDown(int countDownCount) {
        // Each call stores its subscription in disposable, replacing any earlier one, so
        // dismissData can stop the latest countdown.
        RxCountDown(countDownCount).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Integer integer) {
                mCurrentVerifyBtn.setText(integer + "(s)");
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
                // Runs after the value 0 has been shown.
                mCurrentVerifyBtn.setText(getResources().getString(R.string.regain));
                mCurrentVerifyBtn.setEnabled(true);
            }
        });
    }
}
