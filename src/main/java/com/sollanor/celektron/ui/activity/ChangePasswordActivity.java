/*
 * Change-password form. Submitting validates the current, new and confirm fields locally and then
 * calls the presenter's toChangePassword. The presenter reads the values back through
 * getCurrentPassword, getPassword, getConfirmPassword and getType. toLogin asks the presenter to
 * log out, and logoutSuccess removes the token and restarts LoginActivity in a cleared task. The
 * account label comes from the saved account_type: 2 shows an email label with no area code, and
 * any other value shows a phone label with "+zone".
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.presenter.ChangePasswordPresenter;
import com.sollanor.celektron.presenter.impl.ChangePasswordPresenterImpl;
import com.sollanor.celektron.ui.view.ChangePasswordView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {

    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.et_confirm)
    EditText mConfirmEt;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.et_current_password)
    EditText mCurrentPasswordEt;
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.areaCodeTv)
    TextView mAreaCodeTv;
    @BindView(R.id.accountTitle)
    TextView mAccountTitle;


    private ChangePasswordPresenter mChangePasswordPresenterImpl;
    /**
     * Set only on the phone branch of initView; getType returns it to the presenter.
     */
    private String areaCode;

    private static final int NUM_MIN_PASSWORD = 6;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        mPhoneTv.setText(App.user.getPhone());
        mPhoneTv.setText(PrefUtil.getString(self, "account_name", ""));

        // Defaults to 1 when nothing is saved, so a missing value gives the phone layout.
        int accountType = PrefUtil.getInt(ChangePasswordActivity.this, "account_type", 1);
        if (accountType == 2) {
            mAccountTitle.setText(getResources().getString(R.string.email));
            mAreaCodeTv.setVisibility(View.GONE);
        } else {
            mAccountTitle.setText(getResources().getString(R.string.phone));
            areaCode = PrefUtil.getString(self, "zone", "");
            // When the saved zone is empty, mAreaCodeTv keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(areaCode)) {
                mAreaCodeTv.setText("+" + areaCode);
            }
        }
    }

    @Override
    protected void loadData() {
        mChangePasswordPresenterImpl = new ChangePasswordPresenterImpl(this);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mChangePasswordPresenterImpl;
    }


    @OnClick({R.id.img_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // The checks run in order and stop at the first failure: current password empty,
                // new password empty, confirm empty, format, then mismatch.
                if (TextUtils.isEmpty(mCurrentPasswordEt.getText().toString().trim())) {
                    ToastView.ShowText(self, getResources().getString(R.string.please_input_current_password));
                    return;
                }

                if (TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
                    ToastView.ShowText(self, getResources().getString(R.string.password_format));
                    return;
                }
                if (TextUtils.isEmpty(mConfirmEt.getText().toString().trim())) {
                    ToastView.ShowText(self, getResources().getString(R.string.password_format));
                    return;
                }

                // The new password must be 6 to 26 ASCII letters or digits. For example, "abc12"
                // (5 chars) fails, "abc123" passes, and "abc-123" fails on the hyphen.
                if (!mPasswordEt.getText().toString().matches("^[0-9A-Za-z]{6,26}$")) {
                    ToastView.ShowText(self, getResources().getString(R.string.password_format));
                    return;
                }

                if (!mPasswordEt.getText().toString().equals(mConfirmEt.getText().toString().trim())) {
                    ToastView.ShowText(self, getResources().getString(R.string.password_not_match));
                    return;
                }

                // Only reached when every check above has passed; the presenter then reads the
                // fields itself.
                mChangePasswordPresenterImpl.toChangePassword();
                break;
            default:
                break;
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
    public String getCurrentPassword() {
        return mCurrentPasswordEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return mConfirmEt.getText().toString().trim();
    }


    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toLogin() {
        mChangePasswordPresenterImpl.logout();
    }

    /**
     * Concatenating with "" turns the zone from initView into a String for the presenter.
     */
    @Override
    public String getType() {
        return "" + areaCode;
    }

    @Override
    public void logoutSuccess() {
        PrefUtil.remove(self, "token");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK together with NEW_TASK leaves LoginActivity as the only activity in the new
        // task.
        startActivity(intent);
    }


    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }
}
