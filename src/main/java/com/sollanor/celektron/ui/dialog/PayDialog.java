/*
 * Offers two payment options and a cancel button, and reports the chosen option to
 * OnDialogClickListener. The constructor inflates the layout, sets it as the content and binds the
 * buttons with ButterKnife. The binding sends each click to onViewClicked, which calls the
 * listener and then closes the dialog.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;

public class PayDialog extends Dialog {
    private Context mContext;
    /**
     * May be null. Then the option buttons do nothing and the dialog stays open, while cancel
     * still dismisses.
     */
    private OnDialogClickListener mListener;
    @BindView(R.id.wechatBtn)
    Button wechatBtn;
    @BindView(R.id.alipayBtn)
    Button alipayBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;

    public PayDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        setContentView(view);
        // Binds to the inflated view so the buttons are wired before show() is called.
        ButterKnife.bind(this, view);
    }


    /**
     * The listener is called before dismiss(), so the callback runs while the dialog is still
     * showing.
     */
    @OnClick({R.id.wechatBtn, R.id.alipayBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechatBtn:
                if (mListener != null) {
                    mListener.OnWechatClick();
                    dismiss();
                }
                break;
            case R.id.alipayBtn:
                if (mListener != null) {
                    mListener.OnAlipayClick();
                    dismiss();
                }
                break;
            // Cancel only dismisses and never notifies the listener.
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller, with one method for each payment button.
     */
    public interface OnDialogClickListener {
        void OnWechatClick();

        void OnAlipayClick();
    }
}
