/*
 * Shows a confirm dialog whose message and two button labels come from the constructor, and
 * reports a confirm tap to OnDialogClickListener. The constructor sets the layout before binding,
 * so the three text views can be filled right away. show() then resizes the window to 80% of the
 * display width with wrapped height.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;

public class NormalDialog extends Dialog {

    private Context mContext;
    /**
     * May be null. Then the OK tap neither calls back nor dismisses, while cancel still dismisses.
     */
    private OnDialogClickListener mListener;

    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;
    @BindView(R.id.tv_ok)
    TextView mOkTv;

    public NormalDialog(Context context, String content, String okStr, String cancelStr, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_normal, null));
        // ButterKnife.bind(this) searches the dialog window's views, so setContentView must run
        // first. Otherwise the required text views are not found and binding throws.
        ButterKnife.bind(this);
        mContentTv.setText(content);
        mOkTv.setText(okStr);
        mCancelTv.setText(cancelStr);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                if (mListener != null) {
                    // The callback runs before dismiss(), so it still sees the dialog showing.
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For example, a display 1080 px wide gives 1080 * 0.8 = 864.0, cast to 864 px. This runs
        // after super.show() on every show, so the size is applied each time.
        params.width = (int) ((this.getWindow().getWindowManager().getDefaultDisplay().getWidth()) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }
}
