package com.sollanor.celektron.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's short messages as a toast.
 */
public class ToastView {

    public static void ShowText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
