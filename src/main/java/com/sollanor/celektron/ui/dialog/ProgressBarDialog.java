/*
 * Shows a circular progress indicator in a dialog that callers update through setProgress. The
 * constructor sets the layout before binding so the progress widget is found. show() resizes the
 * window to 80% of the display width with wrapped height.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.widget.CircleProgressbar;

public class ProgressBarDialog extends Dialog {

    private Context mContext;
    private OnDialogClickListener mListener;
    @BindView(R.id.circleProgress)
    CircleProgressbar mCircleProgressbar;

    public ProgressBarDialog(Context context) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_progressbar, null));
        // ButterKnife.bind(this) searches the dialog window, so it must follow setContentView or
        // the required progress view is not found.
        ButterKnife.bind(this);
    }

    /**
     * Passes the value straight to the progress widget. This method does no range check or
     * conversion.
     */
    public void setProgress(int percent) {
        mCircleProgressbar.setProgress(percent);
    }

    public interface OnDialogClickListener {
        void OnOkTvClick();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For example, a display 720 px wide gives 720 * 0.8 = 576.0, cast to 576 px. This is set
        // after super.show() on every show.
        params.width = (int) ((this.getWindow().getWindowManager().getDefaultDisplay().getWidth()) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }
}
