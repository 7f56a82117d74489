/*
 * Shows modal prompts that send the user back to the login screen once their session is no longer
 * valid. All three methods inflate the same dialog_normal layout. Each hides the cancel button and
 * both separator views so that only the confirm action shows. They differ in the message text and
 * in whether the back key can close the dialog. Each confirm handler deletes the stored "token"
 * preference before it launches LoginActivity. Every step runs inside a try block with an empty
 * catch, so a failure while building or showing the dialog means no prompt and no error.
 */
package com.sollanor.celektron.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.ui.activity.LoginActivity;

public class AlertUtil {

    /**
     * 拦截登录提示
     * @param context
     */
    public static void AlertLogin(final Context context){
        // A null context returns at once and shows nothing. The context must also be able to host
        // a window, such as an Activity, because Dialog.show() needs a window token. If it has
        // none, the exception is swallowed by the catch below.
        if(context == null){
            return;
        }
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
            TextView tvContent = contentView.findViewById(R.id.tv_content);
            TextView tvOk = contentView.findViewById(R.id.tv_ok);
            TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

            View dividerView = contentView.findViewById(R.id.dividerView);
            View horizontalView = contentView.findViewById(R.id.horizontalView);
            // The message, confirm and cancel texts come from string resources, so they follow the
            // device language.
            tvContent.setText(context.getResources().getString(R.string.utils_relogin_content));
            tvOk.setText(context.getResources().getString(R.string.utils_relogin_confirm));
            tvCancel.setText(context.getResources().getString(R.string.utils_relogin_cancel));

            // INVISIBLE rather than GONE keeps the space of the hidden views, so the layout is
            // measured as if they were still there.
            dividerView.setVisibility(View.INVISIBLE);
            horizontalView.setVisibility(View.INVISIBLE);
            tvCancel.setVisibility(View.INVISIBLE);
            tvContent.setGravity(Gravity.LEFT);
            final Dialog builder=new Dialog(context,R.style.MyAlertDialogStyle);
            builder.setContentView(contentView);
            // This prompt is cancelable, so the back key closes it without clearing the token and
            // without opening the login screen.
            builder.setCancelable(true);
            //设置点击确定按钮事件
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is removed before the new screen is started, so it is already gone
                    // when LoginActivity comes up.
                    PrefUtil.remove(context,"token");
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets a non-Activity context start the screen. CLEAR_TASK, which
                    // only takes effect together with NEW_TASK, finishes the activities already in
                    // that task, so back cannot return to screens of the old session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    builder.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PrefUtil.remove(context,"token");
                    // This clears the same token as confirm, but ends with App.exit() instead of
                    // opening the login screen.
                    App.exit();
                    builder.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {

        }
    }

    /**
     * 提示重新登录
     * @param context
     */
    public static void AlertBound(final Context context){
        // This is built the same way as AlertLogin, but shows the rebound message and uses the
        // exit string for the hidden cancel button.
        if(context == null){
            return;
        }
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

            View dividerView = contentView.findViewById(R.id.dividerView);
            View horizontalView = contentView.findViewById(R.id.horizontalView);
            dividerView.setVisibility(View.INVISIBLE);
            horizontalView.setVisibility(View.INVISIBLE);
            tvCancel.setVisibility(View.INVISIBLE);
            tvContent.setText(context.getResources().getString(R.string.utils_rebound_content));
            tvOk.setText(context.getResources().getString(R.string.utils_relogin_confirm));
            tvCancel.setText(context.getResources().getString(R.string.utils_rebound_exit));
            tvContent.setGravity(Gravity.LEFT);
            final Dialog builder=new Dialog(context,R.style.MyAlertDialogStyle);
            builder.setContentView(contentView);
            // Neither the back key nor a touch outside can dismiss this dialog, so pressing
            // confirm, which clears the token, is the only way to leave it.
            builder.setCancelable(false);
            //设置点击确定按钮事件
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.remove(context,"token");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    builder.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PrefUtil.remove(context,"token");
                    App.exit();
                    builder.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {

        }
    }

    /**
     * 强制下线提示
     * @param context
     */
    public static void AlertNeedLogout(final Context context,String message){
        // Works like AlertBound, but shows the caller's message exactly as given. A null message
        // leaves the text view empty.
        if(context == null){
            return;
        }
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

            View dividerView = contentView.findViewById(R.id.dividerView);
            View horizontalView = contentView.findViewById(R.id.horizontalView);
            dividerView.setVisibility(View.INVISIBLE);
            horizontalView.setVisibility(View.INVISIBLE);
            tvCancel.setVisibility(View.INVISIBLE);
            tvContent.setText(message);
            tvOk.setText(context.getResources().getString(R.string.utils_relogin_confirm));
            tvCancel.setText(context.getResources().getString(R.string.utils_rebound_exit));
            tvContent.setGravity(Gravity.LEFT);
            final Dialog builder=new Dialog(context,R.style.MyAlertDialogStyle);
            builder.setContentView(contentView);
            // The dialog is not cancelable, so the prompt stays on screen until confirm clears the
            // token and opens login.
            builder.setCancelable(false);
            //设置点击确定按钮事件
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.remove(context,"token");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    builder.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PrefUtil.remove(context,"token");
                    App.exit();
                    builder.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {

        }
    }
}
