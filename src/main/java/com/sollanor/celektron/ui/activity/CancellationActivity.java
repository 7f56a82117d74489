/*
 * Lets the user delete their account after a confirmation dialog. Only two clicks are handled:
 * back closes the screen, and submit shows the dialog. Pressing OK there calls
 * UserModelImpl.cancelAccount directly, with no presenter (bindPresenter returns null). On success
 * the saved token is removed and LoginActivity starts in a cleared task. On failure a fixed
 * message is shown.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;

public class CancellationActivity extends BaseActivity {

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancellation);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @OnClick({R.id.btn_submit, R.id.img_back})
    public void handleClick(View view) {
        // There is no default branch; ids other than these two do nothing.
        switch (view.getId()) {
            case R.id.btn_submit:
                showLogoutDialog();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void showLogoutDialog() {
        // Arguments, in order: the confirmation text, then the confirm and cancel labels. delete
        // runs only from OK.
        NormalDialog dialog = new NormalDialog(self, getResources().getString(R.string.cancellation_confirm), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                delete();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void delete() {
        // onAuthority and onBound add nothing to the base callback's handling.
        new UserModelImpl().cancelAccount(CancellationActivity.this,  new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean bean) {
                super.onSuccessful(bean);
                ToastView.ShowText(CancellationActivity.this, getResources().getString(R.string.operate_success));
                // The token is removed before LoginActivity starts, and finish closes this screen
                // as well.
                PrefUtil.remove(CancellationActivity.this, "token");
                Intent intent = new Intent(CancellationActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                // Shows the fixed cancellation_failed string; the msg received from the call is
                // not displayed.
                ToastView.ShowText(CancellationActivity.this, getResources().getString(R.string.cancellation_failed));
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
            }

            @Override
            public void onBound() {
                super.onBound();
            }
        });
    }
}
