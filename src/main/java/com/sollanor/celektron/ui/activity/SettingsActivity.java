/*
 * Settings screen that shows the current cache size and sends each row to another screen or
 * action. Guest or trial users (App.user.getIsTiyan()) who tap account rows are sent to login
 * instead. Clearing the cache and logging out both wait for a confirmation dialog. Logout runs
 * through a LogoutPresenter created in loadData with this activity as its LogoutView, and the
 * presenter reports back through the callbacks at the end of the class, where toLogin clears the
 * token and restarts at the login screen.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.presenter.LogoutPresenter;
import com.sollanor.celektron.presenter.impl.LogoutPresenterImpl;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.view.LogoutView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DataCleanManager;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.VisitorUtil;
import com.sollanor.celektron.widget.ToastView;

public class SettingsActivity extends BaseActivity implements LogoutView {


    @BindView(R.id.tv_cache)
    TextView mCacheTv;
    @BindView(R.id.multi_language)
    RelativeLayout mMultiLanguage;
    /**
     * Null until loadData, and used only when logout is confirmed.
     */
    private LogoutPresenter mLogoutPresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The size is read once when the view is built and is refreshed only after a confirmed
        // clear.
        mCacheTv.setText(DataCleanManager.getTotalCacheSize(self));
    }

    @Override
    protected void loadData() {
        // Passing this as the view means every presenter callback arrives in the LogoutView
        // methods below.
        mLogoutPresenterImpl = new LogoutPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns the field as it is at call time, so a call before loadData gets null.
        return mLogoutPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.layout_change_password, R.id.layout_change_unit,
            R.id.layout_change_phone, R.id.layout_message_settings, R.id.layout_clear_cache, R.id.btn_submit, R.id.multi_language})
    public void onViewClicked(View view) {
        // When BtnClickUtil reports a fast click, the tap is ignored; this sits on top of the
        // binding's own debouncing.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_change_password://修改密码
                // This guard appears on the password, unit, phone, message settings and clear
                // cache rows only; back, logout and language stay open to trial users. Returning
                // here has the same effect as break.
                if (App.user.getIsTiyan()) {//如果是游客模式或者体验模式
                    VisitorUtil.toLogin(SettingsActivity.this);
                    return;
                }
                intent = new Intent(self, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_change_unit://修改单位范围
                if (App.user.getIsTiyan()) {//如果是游客模式或者体验模式
                    VisitorUtil.toLogin(SettingsActivity.this);
                    return;
                }
                intent = new Intent(self, RangeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_change_phone://修改手机号
                if (App.user.getIsTiyan()) {//如果是游客模式或者体验模式
                    VisitorUtil.toLogin(SettingsActivity.this);
                    return;
                }
                intent = new Intent(self, ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_message_settings://消息设置
                if (App.user.getIsTiyan()) {//如果是游客模式或者体验模式
                    VisitorUtil.toLogin(SettingsActivity.this);
                    return;
                }
                intent = new Intent(self, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_clear_cache:
                if (App.user.getIsTiyan()) {//如果是游客模式或者体验模式
                    VisitorUtil.toLogin(SettingsActivity.this);
                    return;
                }
                showClearCacheDialog();//清除缓存
                break;
            case R.id.btn_submit:
                showLogoutDialog();
                break;
            case R.id.multi_language:
                intent = new Intent(this, MultiLanguageActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * desc：清除缓存提醒
     */
    private void showClearCacheDialog() {
        NormalDialog dialog = new NormalDialog(
                self,
                getResources().getString(R.string.dialog_clear_cache),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        // Clears first and then measures again, so the label shows the size left
                        // after clearing.
                        DataCleanManager.clearAllCache(self);
                        mCacheTv.setText(DataCleanManager.getTotalCacheSize(self));
                    }
                });
        // Back or a touch outside closes the dialog without clearing anything.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * desc：注销Dialog
     */
    private void showLogoutDialog() {
        NormalDialog dialog = new NormalDialog(
                self,
                getResources().getString(R.string.login_out_confirm),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        // Logout starts only on OK, and its outcome arrives through the view
                        // callbacks below.
                        mLogoutPresenterImpl.toLogout();
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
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
    public void lossAuthority() {
        // Called by the presenter when authorization is lost, and shows the login alert.
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Presenter errors are shown as a toast, and the screen stays as it is.
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toLogin() {
        // The token is removed before login opens, so the login screen starts without it.
        PrefUtil.remove(self, "token");
        Intent intent = new Intent(self, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to settings after
        // logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
