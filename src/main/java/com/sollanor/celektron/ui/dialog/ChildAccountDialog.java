/*
 * Offers an unbind action and a cancel action for a child account. Both buttons go to
 * onViewClicked, which tells them apart by view id. Only btn_bound reports to the listener,
 * through OnUnboundClick, before the dialog closes.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;

public class ChildAccountDialog extends Dialog {

    private Context mContext;
    private OnDialogClickListener mListener;

    public ChildAccountDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_child_account, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.btn_bound, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bound:
                // With no listener, tapping btn_bound does nothing and the dialog stays open. With
                // a listener, the callback runs before dismiss, so the dialog is still showing
                // while the callback executes.
                if (mListener != null) {
                    mListener.OnUnboundClick();
                    dismiss();
                }
                break;

            case R.id.cancelBtn:
                // Cancel closes the dialog without calling the listener, whether or not one was
                // given.
                dismiss();
        }
    }

    public interface OnDialogClickListener {

        void OnUnboundClick();

        void OnChangeMarkClick();

    }
}
