/*
 * Asks the user to confirm turning on the anti-theft alarm, reusing the general dialog_normal
 * layout and filling its content and button labels in code. Taps on tv_ok and tv_cancel go to
 * onViewClicked, which calls OnOkTvClick or OnCancelClick and then closes the dialog.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;

public class FireDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;
    @BindView(R.id.tv_ok)
    TextView mOkTv;

    private Context mContext;
    private OnDialogClickListener mListener;

    public FireDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        ButterKnife.bind(this);
        // These setters must come after ButterKnife.bind, because mContentTv, mOkTv and mCancelTv
        // are only assigned there.
        mContentTv.setText("确定开启防盗报警（关闭车辆）？");
        mOkTv.setText("确定");
        mCancelTv.setText("取消");
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Both branches need a listener: when mListener is null, neither button closes the
                // dialog. The callback runs before dismiss.
                if (mListener != null) {
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.OnCancelClick();
                    dismiss();
                }
                break;
        }
    }

    public interface OnDialogClickListener {

        void OnOkTvClick();

        void OnCancelClick();

    }
}
