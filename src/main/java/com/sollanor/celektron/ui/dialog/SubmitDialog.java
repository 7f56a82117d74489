package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * "Submitting" dialog showing the layout the caller chooses (DialogUtil passes dialog_submitting).
 */
public class SubmitDialog extends Dialog {

    public SubmitDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
