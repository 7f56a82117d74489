/*
 * Runs a two-page sign-up screen where the user registers either with a phone number or with an
 * email address, switched by a radio group over a pager that holds both prebuilt pages. Area
 * choices arrive as AreaEvent objects on the EventBus, and a wheel dialog sets the phone area
 * code. The verify and submit buttons check the input locally, then call the presenter. The form
 * values are exposed through the SignUpView getters, and getVerifyCodeSuccess starts a 60-second
 * resend countdown: a Timer feeding a Handler for phone, an RxJava interval for email, both
 * stopped in dismissData.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.AreaEvent;
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.presenter.SignUpPresenter;
import com.sollanor.celektron.presenter.impl.SignUpPresenterImpl;
import com.sollanor.celektron.ui.view.SignUpView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.AreaCodeManager;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.NoScrollViewPager;
import com.sollanor.celektron.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Desc 注册
 */
public class SignUpActivity extends BaseActivity implements SignUpView {

    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.registerVp)
    NoScrollViewPager mRegisterVp;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.cb_agreement)
    CheckBox mAgreementCb;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    /**
     * These phone-page fields, and the email-page ones further down, are not annotated because
     * they live in separately inflated pages; initInflaterView looks them up by id in the page
     * that owns them.
     */
    TextView mAreaTv;
    EditText mPhoneEt;
    EditText mCodeEt;
    Button mVerifyBtn;
    EditText mPasswordEt;
    EditText mConfirmEt;
    /**
     * Minimum phone length that enables the phone verify button; the email watcher uses the same
     * value, so one typed character is enough there too.
     */
    private static final int NUM_TELEPHONE = 1;
    /**
     * Minimum trimmed length for both password boxes in the enable checks; submit separately
     * enforces 6 to 26 letters or digits.
     */
    private static final int NUM_MIN_PASSWORD = 6;
    private static final int NUM_VERIFICATION_CODE = 6;
    private SignUpPresenter mSignUpPresenterImpl;
    private PagerAdapter mViewPagerAdapter;
    private View phoneView, emailView;
    /**
     * areaId is set by an AreaEvent while the phone page is current, and areaCode is parsed from
     * the wheel dialog; both stay 0 until set, and every phone check treats 0 or less as not
     * chosen.
     */
    private int areaId, areaCode;
    /**
     * Area picked through an AreaEvent while the email page is current, kept apart from areaId so
     * each page holds its own choice.
     */
    private int emailAreaId;
    TextView mAreaEmailTv;
    EditText mEmailEt;
    EditText mEmailCodeEt;
    Button mEmailVerifyBtn;
    EditText mEmailPasswordEt;
    EditText mEmailConfirmEt;
    TextView mCodeTv;
    /**
     * Subscription of the email countdown; it is set in onSubscribe and reset to null in
     * onComplete, and the email watcher reads it to tell whether a countdown is running.
     */
    private Disposable disposable;

    /**
     * Remaining phone countdown in milliseconds; lowered by 1000 per tick and put back to 60000
     * once it drops below zero.
     */
    private long time = 60000;
    private Timer t;
    private TimerTask tt;
    /**
     * True while the phone countdown runs, so typing in the phone field cannot re-enable the
     * verify button early.
     */
    private boolean bIfVerifing = false;
    /**
     * Receives the ticks that the TimerTask posts from the Timer thread and updates the button on
     * the main thread. Starting at 60000, the first tick shows 60(s) and leaves 59000. The tick
     * that shows 0(s) drops time to -1000, so that same call re-enables the button, replaces the
     * text with the regain label, cancels the timer and resets time: 61 ticks in all.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
            time -= 1000;
            if (time < 0) {
                mVerifyBtn.setEnabled(true);
                mVerifyBtn.setText(getResources().getString(R.string.regain));
                bIfVerifing = false;
                clearTimer();
                //初始化时间
                time = 60000;
            }
        }
    };

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binding searches the
        // window's decor view for the annotated views.
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // Registration lets AreaEvent and FinishEvent reach the @Subscribe methods; it is paired
        // with the unregister in dismissData.
        EventBus.getDefault().register(self);
        initInflaterView();
    }

    @Override
    protected void loadData() {
        // bindPresenter returns this field, so it yields null if asked before loadData has run;
        // the click listeners also call through it.
        mSignUpPresenterImpl = new SignUpPresenterImpl(this);
    }


    @Override
    protected BasePresenter bindPresenter() {
        return mSignUpPresenterImpl;
    }

    private void initInflaterView() {
        // Both pages are inflated without a parent and later attached by the pager adapter; each
        // field below is found in the page that contains it.
        phoneView = View.inflate(this, R.layout.layout_cellphone, null);
        emailView = View.inflate(this, R.layout.layout_email, null);
        mAreaTv = phoneView.findViewById(R.id.areaTv);
        mPhoneEt = phoneView.findViewById(R.id.et_phone);
        mCodeTv = phoneView.findViewById(R.id.areaCodeTv);
        mCodeEt = phoneView.findViewById(R.id.et_code);
        mVerifyBtn = phoneView.findViewById(R.id.btn_verify);
        mPasswordEt = phoneView.findViewById(R.id.et_password);
        mConfirmEt = phoneView.findViewById(R.id.et_confirm);


        mAreaEmailTv = emailView.findViewById(R.id.areaEmailTv);
        mEmailEt = emailView.findViewById(R.id.et_email);
        mEmailCodeEt = emailView.findViewById(R.id.et_email_code);
        mEmailVerifyBtn = emailView.findViewById(R.id.btn_email_verify);
        mEmailPasswordEt = emailView.findViewById(R.id.et_email_password);
        mEmailConfirmEt = emailView.findViewById(R.id.et_email_confirm);


        // Fixed two-page adapter, with position 0 the phone page and 1 the email page.
        // instantiateItem returns the view itself, so isViewFromObject matches by identity.
        mViewPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same prebuilt view object is attached for a position each time it is
                // instantiated.
                container.addView(position == 0 ? phoneView : emailView);

                return position == 0 ? phoneView : emailView;
            }
        };
        mRegisterVp.setAdapter(mViewPagerAdapter);

        mRegisterVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Hides the page that is not selected, on top of the pager's own page switching.
                if (i == 0) {
                    phoneView.setVisibility(View.VISIBLE);
                    emailView.setVisibility(View.GONE);

                } else {
                    phoneView.setVisibility(View.GONE);
                    emailView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The radio buttons drive the pager: rb_left selects the phone page and rb_right the email
        // page.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_left:
                        mRegisterVp.setCurrentItem(0);
                        break;
                    case R.id.rb_right:
                        mRegisterVp.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });


        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables verification once at least one character is present, unless a phone
                // countdown is running; emptying the field always disables it.
                if (s.length() >= NUM_TELEPHONE) {
                    if (!bIfVerifing) {
                        mVerifyBtn.setEnabled(true);
                    }
                } else {
                    mVerifyBtn.setEnabled(false);
                }
            }
        });


        mEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= NUM_TELEPHONE) {
                    // An email countdown counts as running while disposable is non-null and not
                    // disposed.
                    if (disposable == null || disposable.isDisposed()) {
                        mEmailVerifyBtn.setEnabled(true);
                    }
                } else {
                    mEmailVerifyBtn.setEnabled(false);
                }
            }
        });

        mVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in the order area, area code, phone, and the first failure shows its
                // hint as a toast and stops.
                if (areaId <= 0) {
                    ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.area_input_hint));
                    return;
                }
                if (areaCode <= 0) {
                    ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.area_code_hint));
                    return;
                }

                if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                    ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.please_input_phone));
                    return;
                }

                // The area code goes out as a decimal string with the request type 1; the email
                // button sends type 2.
                mSignUpPresenterImpl.getCode(mPhoneEt.getText().toString(), areaCode + "", 1);


            }
        });

        mEmailVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (emailAreaId <= 0) {
                    ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.area_input_hint));
                    return;
                }
                if (TextUtils.isEmpty(mEmailEt.getText().toString())) {
                    ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.email_hint));
                    return;
                }
                // Email requests carry no area code, so null takes its place.
                mSignUpPresenterImpl.getCode(mEmailEt.getText().toString(), null, 2);

            }
        });

        mAreaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is requested here; areaId and emailAreaId are written only by
                // onEvent(AreaEvent).
                startActivity(new Intent(SignUpActivity.this, AreaActivity.class));
            }
        });
        mAreaEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignUpActivity.this, AreaActivity.class));
            }
        });

        mCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreaCodeManager.getDefaultInstance(SignUpActivity.this).showAreaCodeWheelDialog(SignUpActivity.this, new AreaCodeManager.AreaClickListener() {
                    @Override
                    public void onAreaClick(String area_code) {
                        // Shows the code as picked, then strips the plus sign before parsing, so
                        // "+86" is stored as 86; text that is not a plain integer after stripping
                        // makes parseInt throw.
                        mCodeTv.setText(area_code);
                        String areaCodeFormat = area_code;
                        if (area_code.contains("+")) {
                            areaCodeFormat = area_code.replace("+", "");
                        }
                        areaCode = Integer.parseInt(areaCodeFormat);
                    }
                });
            }
        });

        // Opens on the phone page.
        mRegisterVp.setCurrentItem(0);
    }

    /**
     * Enables submit when the area and area code are set, the phone field is not empty, both
     * password boxes hold at least 6 trimmed characters and the agreement box is ticked; the
     * code-length test admits any length, including empty.
     */
    private void checkPhoneBtnEnabled() {

        if (areaId > 0
                && areaCode > 0
                && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE
                && mCodeEt.getText().toString().trim().length() >= 0
                && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                && mAgreementCb.isChecked()) {
            mSubmitBtn.setEnabled(true);
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Email counterpart of the phone enable check: it needs an email area, a non-empty email, two
     * passwords of at least 6 trimmed characters and the agreement tick.
     */
    private void checkEmailBtnEnabled() {

        if (emailAreaId > 0
                && mEmailConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                && mEmailEt.getText().toString().trim().length() >= 1
                && mEmailCodeEt.getText().toString().trim().length() >= 0
                && mEmailPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                && mAgreementCb.isChecked()) {
            mSubmitBtn.setEnabled(true);
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    @OnClick({R.id.img_back, R.id.btn_submit, R.id.tv_agreement})
    public void onViewClicked(View view) {
        // Rapid repeat taps, as judged by BtnClickUtil, are dropped before any branch runs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // Page 0 validates the phone form and any other page the email form. Each check
                // returns on the first failure with a toast, so toSignUp runs only when all of
                // them pass.
                if (mRegisterVp.getCurrentItem() == 0) {
                    if (areaId <= 0) {
                        ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.area_input_hint));
                        return;
                    }
                    if (areaCode <= 0) {
                        ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.area_code_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                        ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.please_input_phone));
                        return;
                    }

                    if (TextUtils.isEmpty(mCodeEt.getText().toString())) {
                        ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.please_input_code));
                        return;
                    }
                    // The password must be 6 to 26 ASCII letters or digits, checked untrimmed:
                    // "abc123" passes, while "abc12" and "abc 123" fail.
                    if (!mPasswordEt.getText().toString().matches("^[0-9A-Za-z]{6,26}$")) {
                        ToastView.ShowText(self, getResources().getString(R.string.password_format));
                        return;
                    }
                    // The confirmation is trimmed and the password is not; since the regex already
                    // rules out spaces, this is an exact match apart from spaces around the
                    // confirmation.
                    if (!mPasswordEt.getText().toString().equals(mConfirmEt.getText().toString().trim())) {
                        ToastView.ShowText(self, getResources().getString(R.string.password_not_match));
                        return;
                    }
                    if (!mAgreementCb.isChecked()) {
                        ToastView.ShowText(self, getResources().getString(R.string.hint_apply_software_protocol));
                        return;
                    }
                } else {
                    if (emailAreaId <= 0) {
                        ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.area_input_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(mEmailEt.getText().toString())) {
                        ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.email_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(mEmailCodeEt.getText().toString())) {
                        ToastView.ShowText(SignUpActivity.this, getResources().getString(R.string.please_input_code));
                        return;
                    }
                    if (!mEmailPasswordEt.getText().toString().matches("^[0-9A-Za-z]{6,26}$")) {
                        ToastView.ShowText(self, getResources().getString(R.string.password_format));
                        return;
                    }
                    if (!mEmailPasswordEt.getText().toString().equals(mEmailConfirmEt.getText().toString().trim())) {
                        ToastView.ShowText(self, getResources().getString(R.string.password_not_match));
                        return;
                    }
                    if (!mAgreementCb.isChecked()) {
                        ToastView.ShowText(self, getResources().getString(R.string.hint_apply_software_protocol));
                        return;
                    }
                }
                // toSignUp takes no arguments; the form values are available through the
                // SignUpView getters, with getType telling which page was submitted.
                mSignUpPresenterImpl.toSignUp();
                break;
            case R.id.tv_agreement:
                toWebView();
                break;
            default:
                break;
        }
    }


    /**
     * Stores the name and id for whichever page is current when the event is delivered, so each
     * page keeps its own area.
     */
    @Subscribe
    public void onEvent(AreaEvent areaEvent) {
        if (areaEvent != null) {
            if (mRegisterVp.getCurrentItem() == 0) {
                mAreaTv.setText(areaEvent.areaName);
                areaId = areaEvent.areaId;
            } else {
                mAreaEmailTv.setText(areaEvent.areaName);
                emailAreaId = areaEvent.areaId;

            }

        }
    }


    @Override
    protected void dismissData() {
        // Stops any running phone and email countdown and undoes the registration made in initView.
        clearTimer();
        if (disposable != null) {
            disposable.dispose();
        }
        EventBus.getDefault().unregister(self);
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
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public String getPhone() {
        return mPhoneEt.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return mCodeEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Trimmed here, while submit validated the untrimmed text; after validation both agree
        // because the regex admits no spaces.
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return mConfirmEt.getText().toString().trim();
    }

    @Override
    public int getType() {
        // Pager position used as the type: 0 for phone, 1 for email.
        return mRegisterVp.getCurrentItem();
    }

    @Override
    public int getAreaCode() {
        return areaCode;
    }

    @Override
    public int getAreaId() {
        return areaId;
    }

    @Override
    public int getEmailAreaId() {
        return emailAreaId;
    }

    @Override
    public String getEmailVerifyCode() {
        return mEmailCodeEt.getText().toString().trim();
    }

    @Override
    public String getEmailPassword() {
        return mEmailPasswordEt.getText().toString().trim();
    }

    @Override
    public String getEmailConfirmPassword() {
        return mEmailConfirmEt.getText().toString().trim();
    }

    @Override
    public String getEmail() {
        return mEmailEt.getText().toString().trim();
    }

    /**
     * The current page decides which countdown starts. The phone page builds a fresh Timer that
     * ticks every second from a 0 ms delay; the email page starts a 60-second Rx countdown.
     */
    @Override
    public void getVerifyCodeSuccess() {
        if (mRegisterVp.getCurrentItem() == 0) {
            //倒计时
            initTimer();
            // Shows 60(s) at once; the first Handler tick, which fires immediately, shows the same
            // value before counting down.
            mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
            mVerifyBtn.setEnabled(false);
            bIfVerifing = true;
            t.schedule(tt, 0, 1000);
        } else {
            startCountDown(60);
            mEmailVerifyBtn.setEnabled(false);
        }
    }


    @Override
    public void showErrorMsg(String errorMsg) {
        ToastView.ShowText(self, errorMsg);
    }

    @Override
    public void toBound() {
        startActivity(new Intent(self, BoundActivity.class));
    }


    /**
     * 进入协议
     */
    @Override
    public void toWebView() {
        Bundle bundle = new Bundle();
        // WebViewActivity receives the agreement title text and a titleId of 0 as extras.
        bundle.putString("titleName", getResources().getString(R.string.software_licensing_service_agreement));
        bundle.putInt("titleId", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * A new Timer and task are created for every countdown, because a cancelled Timer cannot
     * schedule again; the task only posts to mHandler, so all button changes happen on the main
     * thread.
     */
    private void initTimer() {
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Does nothing when no countdown exists; nulling both references makes the next initTimer
     * start fresh.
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
     * Closes this screen whenever a non-null FinishEvent is posted.
     */
    @Subscribe
    public void onEvent(FinishEvent finishEvent) {
        if (finishEvent != null) {
            finish();
        }

    }


    /**
     * Emits countTime, countTime-1, down to 0, one value per second starting immediately, then
     * completes. For example, 60 gives 61 values from 60 to 0. Negative input is clamped to 0,
     * which yields a single 0.
     */
    private Observable<Integer> RxCountDown(int time) {
        if (time < 0) time = 0;
        final int countTime = time;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) throws Exception {
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(time + 1);
    }

    /**
     * Stores the subscription in onSubscribe so dismissData can dispose it, and onComplete
     * restores the button. Disposing does not call onComplete, so a disposed countdown leaves its
     * last text in place.
     */
    public void startCountDown(int time) {
        RxCountDown(time).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                mEmailVerifyBtn.setText(integer + "(s)");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Clearing the subscription lets the email watcher enable the button again.
                disposable = null;
                mEmailVerifyBtn.setEnabled(true);
                mEmailVerifyBtn.setText(getResources().getString(R.string.regain));
            }
        });
    }


}
