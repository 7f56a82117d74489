/*
 * Drives a password reset screen with a phone page and an email page, each holding its own account
 * field, verification code, new password and confirmation. A radio group moves the pager, and each
 * page change sets accountType to 1 (phone) or 2 (email); the ResetPasswordView getters then read
 * whichever page's fields match that type when the presenter asks for them. Button handlers check
 * the inputs before asking the presenter for a code or a reset. When a code request succeeds, a
 * Timer posts one tick per second to mHandler, which counts the button down on the main thread.
 * EventBus registration in initView and unregistration in dismissData bracket the FinishEvent
 * subscription.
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
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.presenter.ResetPasswordPresenter;
import com.sollanor.celektron.presenter.impl.ResetPasswordPresenterImpl;
import com.sollanor.celektron.ui.view.ResetPasswordView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.AreaCodeManager;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.NoScrollViewPager;
import com.sollanor.celektron.widget.ToastView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordView {
    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.resetVp)
    NoScrollViewPager mRegisterVp;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;

    private View phoneView;
    private View emailView;

    private PagerAdapter mViewPagerAdapter;

    /**
     * Default account type used when the starting intent has no "account_type" extra; 1 selects
     * the phone page.
     */
    private static final int NUM_TELEPHONE = 1;
    /**
     * 1 makes every getter and the countdown use the phone page; any other value, which is 2 once
     * a page change sets it, uses the email page.
     */
    private int accountType;
    /**
     * Stays 0 until a code is picked in the area wheel, and the phone verify and submit checks
     * refuse any value of 0 or less.
     */
    private int areaCode;
    private static final int NUM_MIN_PASSWORD = 6;

    private ResetPasswordPresenter mResetPasswordPresenterImpl;

    /**
     * Phone countdown timer and its task; a non-null t means a phone countdown is running, which
     * the phone text watcher uses to keep the verify button disabled.
     */
    private Timer t;
    private TimerTask tt;
    /**
     * Milliseconds left in the phone countdown, starting at 60000 and reset to it when the
     * countdown ends.
     */
    private long time = 1000 * 60;

    /**
     * Email countdown timer, task and remaining milliseconds, kept apart from the phone ones so
     * each page counts down on its own.
     */
    private Timer emailT;
    private TimerTask emailTT;
    private long emailTime = 1000 * 60;
    /**
     * Created on the thread that builds the activity, so messages sent from the Timer threads are
     * handled there and can update the buttons; msg.what is 1 for the phone timer and 2 for the
     * email timer.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //判断消息来源区分计时器
            if (msg.what == 1) {
                // Shows the value before subtracting: from 60000 the ticks show 60, 59 … 1; the
                // tick that shows 0 drops time to -1000 and immediately replaces the text with the
                // regain label, about 60 seconds after the start.
                mVerifyBtn.setText(time / 1000 + "(s)");
                time -= 1000;
                if (time < 0) {
                    // bIfVerifing is shared by both countdowns, so whichever one ends clears it.
                    bIfVerifing = false;
                    mVerifyBtn.setEnabled(true);
                    //再次获取验证码
                    mVerifyBtn.setText(getResources().getString(R.string.regain));
                    // Nulling t here lets the phone text watcher enable the button again on the
                    // next edit.
                    clearTimer(msg.what);
                    time = 1000 * 60;
                }

            } else if (msg.what == 2) {
                mEmailVerifyBtn.setText(emailTime / 1000 + "(s)");
                emailTime -= 1000;
                if (emailTime < 0) {
                    bIfVerifing = false;
                    mEmailVerifyBtn.setEnabled(true);
                    //再次获取验证码
                    mEmailVerifyBtn.setText(getResources().getString(R.string.regain));
                    clearTimer(msg.what);
                    emailTime = 1000 * 60;
                }
            }
        }
    };

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        // Registers before any FinishEvent can be posted by toHome, so this screen closes itself
        // after going home.
        EventBus.getDefault().register(self);
        // Missing extra falls back to 1, the phone page.
        accountType = getIntent().getIntExtra("account_type", NUM_TELEPHONE);

        // Must run before the check below so the pager already has its adapter and the radio
        // listener is installed to move it.
        initInflateView();//初始化布局，数据
        // Type 1 checks rb_left (page 0), anything else rb_right (page 1); the radio listener
        // moves the pager, and onPageSelected then rewrites accountType to exactly 1 or 2.
        mRadioGroup.check(accountType == 1 ? R.id.rb_left : R.id.rb_right);
        // Built last; handlers reach the presenter only on clicks, after this assignment.
        mResetPasswordPresenterImpl = new ResetPasswordPresenterImpl(this);

    }

    @Override
    protected void loadData() {


    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns the field as it stands, which is null until initView has assigned it.
        return mResetPasswordPresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Cancels both countdowns and stops FinishEvent delivery, matching the register call
        // in initView.
        clearTimer(1);
        clearTimer(2);
        EventBus.getDefault().unregister(self);
    }

    /**
     * Back-button handler; the fast-click check makes rapid repeat taps return without acting.
     */
    @OnClick({R.id.img_back})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.areaCodeTv:
                AreaCodeManager
                        .getDefaultInstance(this)
                        .showAreaCodeWheelDialog(this, new AreaCodeManager.AreaClickListener() {
                            @Override
                            public void onAreaClick(String code) {
                                mAreaCode.setText(code);
                                String areaCodeStr = code;
                                if (code.contains("+")) {
                                    areaCodeStr = code.replace("+", "");
                                }
                                // The wheel's code is stored as an int once any "+" is removed,
                                // e.g. "+44" becomes 44; Integer.parseInt throws
                                // NumberFormatException if anything but digits remains.
                                areaCode = Integer.parseInt(areaCodeStr);
                            }
                        });
                break;
            case R.id.btn_submit:
                if (accountType == 1) {
                    if (areaCode <= 0) {
                        ToastView.ShowText(this, getResources().getString(R.string.area_input_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                        ToastView.ShowText(this, getResources().getString(R.string.please_input_phone));
                        return;
                    }
                } else if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                    ToastView.ShowText(this, getResources().getString(R.string.email_hint));
                    return;
                }
                if (TextUtils.isEmpty(mCodeEt.getText().toString())) {
                    ToastView.ShowText(this, getResources().getString(R.string.please_input_code));
                    return;
                }
                // Accepts 6 to 26 ASCII letters or digits only; spaces, symbols or a
                // five-character password are rejected.
                if (!mPasswordEt.getText().toString().matches("^[0-9A-Za-z]{6,26}$")) {
                    ToastView.ShowText(self, getResources().getString(R.string.password_format));
                    return;
                }
                // Only the confirmation is trimmed, but the password has already passed the regex,
                // so it has no spaces to trim.
                if (!mPasswordEt.getText().toString().equals(mConfirmEt.getText().toString().trim())) {
                    ToastView.ShowText(self, getResources().getString(R.string.password_not_match));
                    return;
                }
                mResetPasswordPresenterImpl.toResetPassword();
                break;
            case R.id.btn_verify:
                if (accountType == 1) {
                    if (areaCode <= 0) {
                        ToastView.ShowText(this, getResources().getString(R.string.area_input_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                        ToastView.ShowText(this, getResources().getString(R.string.please_input_phone));
                        return;
                    }
                    // The area code goes to the presenter as a decimal string; the email path
                    // below passes null instead.
                    mResetPasswordPresenterImpl.getCode(mPhoneEt.getText().toString(), "" + areaCode, accountType);
                    break;
                }
                if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                    ToastView.ShowText(this, getResources().getString(R.string.email_hint));
                    return;
                }
                mResetPasswordPresenterImpl.getCode(mPhoneEt.getText().toString(), null, accountType);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /***********************************ResetPasswordView_methd**********************************/
    @Override
    public Context getCurContext() {
        // Gives the presenter the activity itself as its context.
        return self;
    }

    /**
     * Reads the email field instead of the phone field whenever accountType is not 1; the value is
     * trimmed, unlike the raw text the click checks test.
     */
    @Override
    public String getPhone() {
        EditText ev = null;
        if (accountType == 1) {
            ev = mPhoneEt;
        } else {
            ev = mEmailEt;
        }
        return ev.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        // Same type rule as getPhone: the phone or the email page's code field, trimmed.
        EditText ev = null;
        if (accountType == 1) {
            ev = mCodeEt;
        } else {
            ev = mEmailCodeEt;
        }
        return ev.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Returns the trimmed new password from the page matching accountType.
        EditText ev = null;
        if (accountType == 1) {
            ev = mPasswordEt;
        } else {
            ev = mEmailPasswordEt;
        }
        return ev.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        // Trimmed confirmation from the page matching accountType.
        EditText ev = null;
        if (accountType == 1) {
            ev = mConfirmEt;
        } else {
            ev = mEmailConfirmEt;
        }
        return ev.getText().toString().trim();
    }

    @Override
    public int getAreacode() {
        return areaCode;
    }

    @Override
    public int getType() {
        return accountType;
    }

    @Override
    public void showProgress() {
        String loading = getResources().getString(R.string.loading);
        DialogUtil.showLoadingDialog(self, loading);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void getVerifyCodeSuccess() {
        // Picks the countdown from accountType when the response arrives, so switching pages while
        // a request is pending starts the other page's timer.
        if (accountType == 1) {
            initTimer();
            // Sets the text and disables the button before the first tick so it changes at once.
            mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
            mVerifyBtn.setEnabled(false);
            bIfVerifing = true;
            // Zero delay makes the first tick run right away, then once every 1000 ms until
            // clearTimer cancels it.
            t.schedule(tt, 0, 1000);
        } else {
            initTimer();
            mEmailVerifyBtn.setText(String.valueOf(emailTime / 1000) + "(s)");
            mEmailVerifyBtn.setEnabled(false);
            bIfVerifing = true;
            // Same start sequence for the email page using emailT and emailTT.
            emailT.schedule(emailTT, 0, 1000);
        }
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
    public void toBound() {
        // Opens the binding screen without finishing this one.
        startActivity(new Intent(self, BoundActivity.class));
    }

    @Override
    public void toHome() {
        // Starts HomeActivity first, then posts FinishEvent; this activity is subscribed, so
        // onEvent finishes it, along with any other subscriber.
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
        FinishEvent finishEvent = new FinishEvent();
        EventBus.getDefault().post(finishEvent);
    }

    /***********初始化布局*************/
    private void initInflateView() {
        phoneView = View.inflate(this, R.layout.layout_reset_phone, null);
        emailView = View.inflate(this, R.layout.layout_reset_email, null);
        mPhoneEt = (EditText) phoneView.findViewById(R.id.et_phone);
        mCodeEt = (EditText) phoneView.findViewById(R.id.et_code);
        mVerifyBtn = (Button) phoneView.findViewById(R.id.btn_verify);
        mPasswordEt = (EditText) phoneView.findViewById(R.id.et_password);
        mConfirmEt = (EditText) phoneView.findViewById(R.id.et_confirm);
        mSubmitBtn = (Button) phoneView.findViewById(R.id.btn_submit);
        mAreaCode = (TextView) phoneView.findViewById(R.id.areaCodeTv);

        mEmailEt = (EditText) emailView.findViewById(R.id.et_email);
        // The email page reuses the same ids as the phone page, so each lookup is made on its own
        // inflated root to reach the right view.
        mEmailCodeEt = (EditText) emailView.findViewById(R.id.et_code);
        mEmailVerifyBtn = (Button) emailView.findViewById(R.id.btn_verify);
        mEmailPasswordEt = (EditText) emailView.findViewById(R.id.et_password);
        mEmailConfirmEt = (EditText) emailView.findViewById(R.id.et_confirm);
        mEmailSubmitBtn = (Button) emailView.findViewById(R.id.btn_submit);

        // Serves the two pre-inflated pages; each page's view is also the key object, so
        // isViewFromObject compares identity.
        mViewPagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position 0 is the phone page and any other position the email page.
                container.addView(position == 0 ? phoneView : emailView);
                return position == 0 ? phoneView : emailView;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mRegisterVp.setAdapter(mViewPagerAdapter);

        mRegisterVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 sets type 1 and shows only the phone view; page 1 sets type 2 and shows
                // only the email view, so the getters follow the visible page.
                if (position == 0) {
                    phoneView.setVisibility(View.VISIBLE);
                    emailView.setVisibility(View.GONE);
                    accountType = 1;
                } else {
                    phoneView.setVisibility(View.GONE);
                    emailView.setVisibility(View.VISIBLE);
                    accountType = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //RadioGroup
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Connects the radio buttons to the pager: rb_left opens page 0 and rb_right page
                // 1, and the page change then sets accountType.
                switch (checkedId) {
                    case R.id.rb_left:
                        mRegisterVp.setCurrentItem(0);
                        break;
                    case R.id.rb_right:
                        mRegisterVp.setCurrentItem(1);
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
                // The verify button is enabled only while the phone field has at least one
                // character and no phone countdown is running.
                if (s.length() >= 1 && t == null) {
                    mVerifyBtn.setEnabled(true);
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
                // The email verify button is enabled only while the email field is non-empty and
                // no email countdown is running.
                if (s.length() >= 1 && emailT == null) {
                    mEmailVerifyBtn.setEnabled(true);
                } else {
                    mEmailVerifyBtn.setEnabled(false);
                }
            }
        });

        // Lets the user pick an area code; the stored int is what the phone verify and submit
        // checks require to be above 0.
        mAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreaCodeManager
                        .getDefaultInstance(ResetPasswordActivity.this)
                        .showAreaCodeWheelDialog(ResetPasswordActivity.this, new AreaCodeManager.AreaClickListener() {
                            @Override
                            public void onAreaClick(String code) {
                                mAreaCode.setText(code);
                                String areaCodeStr = code;
                                if (code.contains("+")) {
                                    areaCodeStr = code.replace("+", "");
                                }
                                // Same parsing as in onViewClicked: "+" removed, then parsed; a
                                // non-numeric code throws.
                                areaCode = Integer.parseInt(areaCodeStr);
                            }
                        });
            }
        });

        // Phone verify: both an area code and a phone number are required before the presenter is
        // asked to send a code.
        mVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaCode <= 0) {
                    String msg = getResources().getString(R.string.area_input_hint);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                    String msg = getResources().getString(R.string.please_input_phone);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                // Passes the untrimmed field text; the presenter learns the page through
                // accountType.
                mResetPasswordPresenterImpl.getCode(mPhoneEt.getText().toString(), areaCode + "", accountType);
            }
        });

        // Email verify needs only a non-empty email; no area code is sent.
        mEmailVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEmailEt.getText().toString())) {
                    String msg = getResources().getString(R.string.email_hint);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                mResetPasswordPresenterImpl.getCode(mEmailEt.getText().toString(), null, accountType);
            }
        });

        // Phone submit runs the checks in order (area code, phone, code, password format, match)
        // and stops at the first one that fails with its message.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaCode <= 0) {
                    String msg = getResources().getString(R.string.area_input_hint);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                    String msg = getResources().getString(R.string.please_input_phone);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                if (TextUtils.isEmpty(mCodeEt.getText().toString())) {
                    String msg = getResources().getString(R.string.please_input_code);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                if (!mPasswordEt.getText().toString().matches("^[0-9A-Za-z]{6,26}$")) {
                    String msg = getResources().getString(R.string.password_format);
                    ToastView.ShowText(self, msg);
                    return;
                }
                if (!mPasswordEt
                        .getText()
                        .toString()
                        .equals(mConfirmEt.getText().toString().trim())) {
                    String msg = getResources().getString(R.string.password_not_match);
                    ToastView.ShowText(self, msg);
                    return;
                }
                // The presenter reads the values through the view getters, which take them from
                // the phone page while accountType is 1.
                mResetPasswordPresenterImpl.toResetPassword();
            }
        });

        // Email submit makes the same checks minus the area code, using the email page's fields.
        mEmailSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEmailEt.getText().toString())) {
                    String msg = getResources().getString(R.string.email_hint);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                if (TextUtils.isEmpty(mEmailCodeEt.getText().toString())) {
                    String msg = getResources().getString(R.string.please_input_code);
                    ToastView.ShowText(ResetPasswordActivity.this, msg);
                    return;
                }
                if (!mEmailPasswordEt.getText().toString().matches("^[0-9A-Za-z]{6,26}$")) {
                    String msg = getResources().getString(R.string.password_format);
                    ToastView.ShowText(self, msg);
                    return;
                }
                if (!mEmailPasswordEt
                        .getText()
                        .toString()
                        .equals(mEmailConfirmEt.getText().toString().trim())) {
                    String msg = getResources().getString(R.string.password_not_match);
                    ToastView.ShowText(self, msg);
                    return;
                }
                mResetPasswordPresenterImpl.toResetPassword();
            }
        });
    }

    /**
     * Phone page views, assigned in initInflateView from the inflated phone layout.
     */
    TextView mAreaCode;
    EditText mPhoneEt;
    EditText mCodeEt;
    Button mVerifyBtn;
    EditText mPasswordEt;
    EditText mConfirmEt;
    Button mSubmitBtn;

    /*Email*/
    EditText mEmailEt;
    EditText mEmailCodeEt;
    Button mEmailVerifyBtn;
    EditText mEmailPasswordEt;
    EditText mEmailConfirmEt;
    Button mEmailSubmitBtn;

    //获取验证码相关
    private boolean bIfVerifing = false;

    /**
     * Creates a fresh Timer and task for the page matching accountType; a cancelled Timer cannot
     * be reused, so each countdown needs new ones.
     */
    private void initTimer() {
        if (accountType == 1) {
            t = new Timer();
            tt = new TimerTask() {

                @Override
                public void run() {
                    //发送消息
                    mHandler.sendEmptyMessage(1);
                }

            };
        } else {
            emailT = new Timer();
            emailTT = new TimerTask() {

                @Override
                public void run() {
                    //发送消息
                    mHandler.sendEmptyMessage(2);
                }

            };
        }
    }

    /**
     * 2 stops the email countdown; any other value stops the phone one. Cancelling both the task
     * and the Timer ends the Timer's thread, and nulling the fields lets the matching text watcher
     * enable its verify button again.
     */
    private void clearTimer(int whatValue) {

        if (whatValue == 2) {
            if (emailTT != null) {
                emailTT.cancel();
                emailTT = null;
            }
            if (emailT != null) {
                emailT.cancel();
                emailT = null;
            }
        } else {
            if (tt != null) {
                tt.cancel();
                tt = null;
            }
            if (t != null) {
                t.cancel();
                t = null;
            }
        }
    }

    /**
     * Closes this screen when any FinishEvent is posted on the default bus; toHome posts one after
     * opening the home screen.
     */
    @Subscribe
    public void onEvent(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }
}
