/*
 * Builds the whole dialog in the constructor: layout, title, message, button texts and two click
 * handlers. Each handler dismisses the dialog before calling the listener, so the listener may
 * open another dialog or finish the activity. setContent can replace the message later. show()
 * fixes the window width each time the dialog appears.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollanor.celektron.R;

/**
 * Dialog with a title, a message and OK / cancel buttons. Either button closes the dialog and then
 * tells the listener.
 */
public class TitleDialog extends Dialog {

    /**
     * Kept as a field because setContent changes the message after construction.
     */
    private final TextView mContentTv;

    public TitleDialog(Context context, String title, String content, String okStr, String cancelStr,
                       final OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        setContentView(R.layout.dialog_title);
        ((TextView) findViewById(R.id.titleTv)).setText(title);
        mContentTv = findViewById(R.id.tv_content);
        mContentTv.setText(content);
        TextView okTv = findViewById(R.id.tv_ok);
        okTv.setText(okStr);
        // The listener must not be null, or either tap throws NullPointerException after the
        // dialog closes.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is gone before the listener runs, even if the
                // listener throws.
                dismiss();
                listener.OnOkTvClick();
            }
        });
        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText(cancelStr);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onCancelTvClick();
            }
        });
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }

    public interface OnDialogClickListener {
        void OnOkTvClick();

        void onCancelTvClick();
    }

    @Override
    public void show() {
        super.show();
        // Same sizing as NormalDialog: 80% of the display width, height by content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a display 1080 px wide gives a dialog 864 px wide. The width is applied on
        // every show, so a rotation between shows is taken into account.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
