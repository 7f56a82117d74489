/*
 * Drives the login screen: the user picks phone or email mode, fills in the account and password,
 * can request a verification code, accepts the agreement, and then logs in or enters as a visitor.
 * The activity acts as the LoginView for a LoginPresenterImpl, answering its getters with the
 * current inputs and handling its navigation, progress and error callbacks. Phone versus email
 * mode is tracked only by whether the area-code view is visible. That one flag decides the type,
 * the validation hints and the shape of the code request. Stored phone, email, zone and password
 * values are read through PrefUtil, and a FinishEvent posted on EventBus closes this screen once
 * home has been started.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.presenter.LoginPresenter;
import com.sollanor.celektron.presenter.impl.LoginPresenterImpl;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.view.LoginView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.AreaCodeManager;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.SLog;
import com.sollanor.celektron.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * An activity for login.
 * 登陆
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Holds a phone number in phone mode or an email address in email mode. getPhone returns its
     * trimmed text in both modes.
     */
    @BindView(R.id.et_account)
    EditText mAccountEt;

    @BindView(R.id.et_password)
    EditText mPasswordEt;

    @BindView(R.id.tv_forgot)
    TextView mResetPasswordTv;

    @BindView(R.id.btn_login)
    Button mLoginBtn;

    @BindView(R.id.tv_sign_up)
    TextView mSignUpTv;

    /**
     * Shown in phone mode and hidden in email mode. Its visibility is the flag the rest of the
     * class reads to tell the two modes apart.
     */
    @BindView(R.id.areaCodeTv)
    TextView mAreaCodeTv;

    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;

    /**
     * Disabled while the 60-second countdown runs after a code request, and enabled again when the
     * countdown completes.
     */
    @BindView(R.id.btn_verify)
    Button verifyBtn; // 获取验证码

    @BindView(R.id.cb_agreement)
    CheckBox agreement;

    @BindView(R.id.tv_agreement)
    TextView agreementTv;

    /**
     * Created in initView and created again in onNewIntent if it is still null. bindPresenter
     * hands this same instance to the base class.
     */
    private LoginPresenter mLoginPresenterImpl;

    /**
     * Area code without a leading plus sign. It is read by getZone and passed to getCode in phone
     * mode, and it falls back to 39 when no zone is stored.
     */
    private String areaCode;

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        setAllowChangeStatusBarColor(false);
        // Binding must follow setContentView, or the annotated views could not be found in the
        // layout.
        ButterKnife.bind(this);
        // Registration lets onEvent receive FinishEvent. It is paired with the unregister in
        // dismissData.
        EventBus.getDefault().register(self);
        mLoginPresenterImpl = new LoginPresenterImpl(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing mode replaces whatever was typed in the account field with the stored
                // phone or email for the new mode.
                switch (checkedId) {
                    case R.id.rb_left:
                        mAreaCodeTv.setVisibility(View.VISIBLE);
                        mAccountEt.setText(PrefUtil.getString(self, "phone", ""));
                        break;
                    case R.id.rb_right:
                        mAreaCodeTv.setVisibility(View.GONE);
                        mAccountEt.setText(PrefUtil.getString(self, "email", ""));
                        break;
                }
            }
        });
        // The screen starts in phone mode, so the stored phone number is filled in first.
        mAccountEt.setText(PrefUtil.getString(self, "phone", ""));
        areaCode = PrefUtil.getString(self, "zone", "");

        // A stored zone of 86 is shown as +86. With nothing stored, the field becomes 39 and the
        // view shows +39.
        if (!TextUtils.isEmpty(areaCode)) {
            mAreaCodeTv.setText("+" + areaCode);
        } else {
            areaCode = "39";
            mAreaCodeTv.setText("+" + areaCode);
        }
    }

    @Override
    protected void loadData() {
        String privateProtcol = getResources().getString(R.string.user_private_protocol);

        // Splits the protocol string on &. With fewer than two parts, the agreement text is left
        // plain with no links.
        final String[] split = privateProtcol.split("&");
        SLog.e("spannablestring" + split.length);
        String mateString = getResources().getString(R.string.view_and_accept);
        if (split.length > 1) {
            // The styled text is the accept phrase, a space, and the current agreement text, so
            // span offsets start at the phrase length plus one. For a 10-character phrase and a
            // 5-character first title, the first link covers indexes 11 up to 16 and the second
            // runs from 17 to the end. The links line up with the titles only when the agreement
            // text starts with the first title followed by one separator character.
            SpannableString spannableString = new SpannableString(mateString + " " + agreementTv.getText());
            //实例化两个可点击的字符
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each link opens WebViewActivity with its own title. The titleId is 7 for the
                    // first link and 6 for the second.
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", split[0]);
                    bundle.putInt("titleId", 7);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(self, WebViewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    // Keeps the default link drawing but removes the underline.
                    ds.setUnderlineText(false);
                }
            }, mateString.length() + 1, mateString.length() + 1 + split[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", split[1]);
                    bundle.putInt("titleId", 6);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(self, WebViewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setUnderlineText(false);
                }
            }, mateString.length() + split[0].length() + 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置高亮属性及点击事件
            agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops a tapped link from flashing a colored background.
            agreementTv.setHighlightColor(getResources().getColor(R.color.transparent));
            //设置显示的文本内容
            agreementTv.setText(spannableString);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this instance is brought back with a new intent, the account and password are
        // refilled from the stored phone and password.
        mAccountEt.setText(PrefUtil.getString(self, "phone", ""));
        mPasswordEt.setText(PrefUtil.getString(self, "password", ""));
        // Creates a presenter only when none exists, so an existing one is kept as it is.
        if (mLoginPresenterImpl == null) {
            mLoginPresenterImpl = new LoginPresenterImpl(this);
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mLoginPresenterImpl;
    }

    /**
     * Holds the subscription of the latest code countdown so onDestroy can stop it. A new request
     * overwrites it.
     */
    private Disposable countDownDisposable;


    @OnClick({
            R.id.tv_forgot,
            R.id.btn_login,
            R.id.tv_sign_up,
            R.id.btn_visitor,
            R.id.areaCodeTv,
            R.id.btn_verify,
            R.id.tv_check
    })
    public void onViewClicked(View view) {

        // Rapid repeat taps are dropped before any branch runs. This check is in addition to the
        // debouncing listener each view already has.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                // Phone mode needs both an area code and an account, while email mode needs only
                // the account. Each failing check shows its own hint and stops.
                if (mAreaCodeTv.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(areaCode)) {
                        ToastView.ShowText(this, getResources().getString(R.string.area_input_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
                        ToastView.ShowText(this, getResources().getString(R.string.please_input_phone));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
                        ToastView.ShowText(this, getResources().getString(R.string.email_hint));
                        return;
                    }
                }

                // Next the password must be non-empty and the agreement box checked, in that
                // order. Only then is the presenter asked to log in.
                if (TextUtils.isEmpty(mPasswordEt.getText().toString())) {
                    ToastView.ShowText(this, getResources().getString(R.string.please_input_code));
                    return;
                }

                if (!agreement.isChecked()) {
                    ToastView.ShowText(this, getResources().getString(R.string.hint_apply_user_private_protocol));
                    return;
                }
                mLoginPresenterImpl.toLogin();
                break;
            case R.id.tv_forgot:
                toForgot();
                break;
            case R.id.tv_sign_up:
                toSignUp();
                break;
            case R.id.tv_check:
                // Toggles the mode by checking the other radio button, which fires the listener
                // that changes area-code visibility and reloads the account. The label is set to
                // the mode that the next tap would switch to.
                if (mAreaCodeTv.getVisibility() == View.VISIBLE) {
                    ((TextView) findViewById(R.id.tv_check)).setText(R.string.phone);
                    mRadioGroup.check(R.id.rb_right);
                } else {
                    ((TextView) findViewById(R.id.tv_check)).setText(R.string.email);
                    mRadioGroup.check(R.id.rb_left);
                }
                break;
            case R.id.btn_visitor:
                mLoginPresenterImpl.toLoginByVisitor();
                break;
            case R.id.btn_verify:
                // Applies the same account checks as login, but without the password or agreement
                // checks.
                if (mAreaCodeTv.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(areaCode)) {
                        ToastView.ShowText(this, getResources().getString(R.string.area_input_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
                        ToastView.ShowText(this, getResources().getString(R.string.please_input_phone));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
                        ToastView.ShowText(this, getResources().getString(R.string.email_hint));
                        return;
                    }
                }
                // Emits 0, 1, 2 and so on, starting at once and then every second. map turns these
                // into 60 down to 0, and take(61) stops after 0, so the button shows 60s through
                // 0s and then completes.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Integer>() {
                            @Override
                            public Integer apply(Long aLong) throws Exception {
                                return 60 - aLong.intValue();
                            }
                        })
                        .take(61)
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The code request is sent from onSubscribe, so it goes out once
                                // as the countdown starts, and the button is disabled before the
                                // first tick arrives.
                                LoginActivity.this.countDownDisposable = d;
                                verifyBtn.setEnabled(false);
                                if (mAreaCodeTv.getVisibility() == View.VISIBLE) {
                                    // Phone mode sends type 1 with the area code, and email mode
                                    // sends type 2 with no zone, matching getType.
                                    mLoginPresenterImpl.getCode(mAccountEt.getText().toString().trim(), areaCode, 1);
                                } else {
                                    mLoginPresenterImpl.getCode(mAccountEt.getText().toString().trim(), null, 2);
                                }
                            }

                            @Override
                            public void onNext(Integer integer) {
                                verifyBtn.setText(integer + "s");
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                // Runs after the 0s tick to restore the label and enable the
                                // button again.
                                verifyBtn.setText(getResources().getString(R.string.verify));
                                verifyBtn.setEnabled(true);
                            }
                        });
                break;
            case R.id.areaCodeTv:
                // 区域码
                AreaCodeManager.getDefaultInstance(LoginActivity.this).showAreaCodeWheelDialog(LoginActivity.this, new AreaCodeManager.AreaClickListener() {
                    @Override
                    public void onAreaClick(String text) {
                        // The view shows the picked text as it is, while the field keeps only the
                        // digits. For example, a pick of +39 is shown as +39 and stored as 39.
                        areaCode = text;
                        mAreaCodeTv.setText(areaCode);
                        if (areaCode.contains("+")) {
                            areaCode = areaCode.replace("+", "");
                        }
                    }
                });
                break;
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("titleName", getResources().getString(R.string.user_private_protocol));
                bundle.putInt("titleId", 6);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(self, WebViewActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    protected void dismissData() {
        // Pairs with the register in initView.
        EventBus.getDefault().unregister(self);
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public String getPhone() {
        // Returns the trimmed account in either mode, so in email mode it holds the email address.
        return mAccountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public int getType() {
        // Gives 1 when the area-code view is visible (phone mode) and 2 otherwise (email mode).
        int type = 1;
        if (mAreaCodeTv.getVisibility() == View.VISIBLE) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public String getZone() {
        // Holds the picked code without its plus sign, the stored zone, or the default 39.
        return areaCode;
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
    public void toHome() {
        // Only a normal login stores the user_private flag. The visitor path below skips it.
        PrefUtil.putBoolean(self, "user_private", true);
        startActivity(new Intent(self, HomeActivity.class));
        // This activity's own onEvent receives the event and finishes, leaving HomeActivity on
        // top.
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void toHomeVisitor() {
        startActivity(new Intent(self, HomeActivity.class));
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void toBound() {
        startActivity(new Intent(self, BoundActivity.class));
    }

    @Override
    public void toBoundVisitor() {
        ToastView.ShowText(this, getResources().getString(R.string.visitor_vehicle_none));
    }

    @Override
    public void toForgot() {
        // Passes 1 for phone mode or 2 for email mode as account_type.
        startActivity(new Intent(self, ResetPasswordActivity.class).putExtra("account_type", mAreaCodeTv.getVisibility() == View.VISIBLE ? 1 : 2));
    }

    @Override
    public void toSignUp() {
        startActivity(new Intent(self, SignUpActivity.class));
    }

    /**
     * Nothing is done on success, because the countdown already started when the request was sent.
     */
    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void getCodeFailed(String errorMsg) {
        ToastView.ShowText(this, errorMsg);
    }


    @Override
    public void loginNeedArea() {
        // Offers to open AreaActivity with logined set to true. The dialog can be dismissed with
        // back or a tap outside it.
        NormalDialog dialog = new NormalDialog(self, getResources().getString(R.string.login_area_dialog),
                getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                startActivity(new Intent(LoginActivity.this, AreaActivity.class).putExtra("logined", true));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Subscribe
    public void onEvent(FinishEvent event) {
        // Any non-null FinishEvent closes this activity.
        if (null != event) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops any further ticks and the completion callback from touching the button
        // after the activity is destroyed.
        if (null != countDownDisposable) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

}
