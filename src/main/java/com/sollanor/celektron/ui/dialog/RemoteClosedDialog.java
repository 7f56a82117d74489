/*
 * Asks the user to confirm an action through OK and cancel text views. It reports an OK tap to
 * OnDialogClickListener and then dismisses. The dialog has no bound fields, only click routing set
 * up by ButterKnife.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;

public class RemoteClosedDialog extends Dialog {

    private Context mContext;
    /**
     * May be null. Then OK neither calls back nor dismisses, while cancel still dismisses.
     */
    private OnDialogClickListener mListener;

    public RemoteClosedDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_remote_closed, null));
        // Binding needs the content already set, because the click targets are looked up in the
        // dialog window.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.okTv, R.id.cancelTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.okTv:
                if (mListener != null) {
                    // The callback runs before dismiss(), while the dialog is still showing.
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
            case R.id.cancelTv:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick();
    }
}
