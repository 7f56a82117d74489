/*
 * Asks a user who is not logged in to sign in, using the shared dialog_normal layout with login
 * and cancel buttons. Confirming clears the stored token and restarts the app at LoginActivity.
 * Cancelling, pressing back or touching outside the dialog only closes it.
 */
package com.sollanor.celektron.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.LoginActivity;

public class VisitorUtil {

    public static void toLogin(Context con) {
        // A null context shows nothing and returns quietly.
        if (con == null) {
            return;
        }
        try {
            LayoutInflater inflater = LayoutInflater.from(con);
            View view = inflater.inflate(R.layout.dialog_normal, null);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

            tvContent.setText(con.getResources().getString(R.string.utils_tologin_content));
            tvOk.setText(con.getResources().getString(R.string.login));
            tvCancel.setText(con.getResources().getString(R.string.app_cancel));
            tvContent.setGravity(Gravity.LEFT);

            final Dialog dialog = new Dialog(con, R.style.MyAlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCancelable(true);

            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Removing the token first means LoginActivity starts from a logged-out state.
                    PrefUtil.remove(con, "token");
                    Intent intent = new Intent(con, LoginActivity.class);
                    // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes
                    // the existing activities so that back does not return to the screen that
                    // asked for login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    con.startActivity(intent);
                    dialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Any failure while inflating, filling or showing the dialog is logged and swallowed,
            // so the caller gets neither a dialog nor an exception.
            Log.e("VisitorUtil", "Unable to show login dialog", e);
        }
    }
}
