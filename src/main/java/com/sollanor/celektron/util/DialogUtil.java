/*
 * Keeps at most one loading dialog and one submitting dialog in static fields, and shows, updates
 * or dismisses them. The loading, web loading and Lanya loading entry points all share the
 * loadDialog field. Whichever call builds the dialog sets its style and cancel behaviour, and
 * later calls only replace its message. Each dialog's dismiss listener clears its field, so once a
 * dialog closes by any route, the next show call builds a new one.
 */
package com.sollanor.celektron.util;

import android.content.Context;
import android.content.DialogInterface;

import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.dialog.LoadingDialog;
import com.sollanor.celektron.ui.dialog.SubmitDialog;

public class DialogUtil {

    /**
     * Null whenever no submitting dialog is open; showSubmittingDialog sets it and the dismiss
     * listener clears it.
     */
    private static SubmitDialog submitDialog;

    /**
     * Shared by all three loading variants; while it is non-null, a show call with a different
     * style still reuses the existing dialog.
     */
    private static LoadingDialog loadDialog;

    public static void showLoadingDialog(Context context, String tips) {

        if (loadDialog == null) {
            loadDialog = new LoadingDialog(context, R.style.MyAlertDialogStyle, R.layout.dialog_loading);
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
            loadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // The identity check stops a listener from an earlier dialog from clearing the
                    // field after a newer dialog has replaced it.
                    if (loadDialog != null && loadDialog == dialog) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            });
            loadDialog.setMessage(tips);
        } else {
            loadDialog.setMessage(tips);
        }
    }

    /**
     * Also closes a dialog opened by showWebLoadingDialog or showLanyaLoadingDialog, because they
     * all use the same field.
     */
    public static void dismissLoadingDialog() {

        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    public static boolean isLoadingDialogShowing() {

        return loadDialog != null && loadDialog.isShowing();
    }

    /**
     * Unlike the loading variants there is no message, and a call made while a submitting dialog
     * already exists does nothing.
     */
    public static void showSubmittingDialog(Context context) {

        if (submitDialog == null) {
            submitDialog = new SubmitDialog(context, R.style.MyAlertDialogStyle, R.layout.dialog_submitting);
            submitDialog.setCancelable(false);
            submitDialog.setCanceledOnTouchOutside(false);
            submitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (submitDialog != null && submitDialog == dialog) {
                        submitDialog.dismiss();
                        submitDialog = null;
                    }
                }
            });
            submitDialog.show();
        }
    }

    public static void dismissSubmittingDialog() {

        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    public static void showWebLoadingDialog(Context context, String tips) {

        if (loadDialog == null) {
            loadDialog = new LoadingDialog(context, R.style.WebDialogStyle, R.layout.dialog_loading);
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
            loadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (loadDialog != null && loadDialog == dialog) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            });
            loadDialog.setMessage(tips);
        } else {
            loadDialog.setMessage(tips);
        }
    }

    public static void dismissWebLoadingDialog() {

        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    public static void showLanyaLoadingDialog(Context context, String tips) {

        if (loadDialog == null) {
            loadDialog = new LoadingDialog(context, R.style.MyAlertDialogStyle, R.layout.dialog_loading);
            // Unlike the other variants, this dialog can be cancelled with back or a touch outside
            // it. Cancelling ends in dismiss, and the listener below then clears loadDialog.
            loadDialog.setCancelable(true);
            loadDialog.setCanceledOnTouchOutside(true);
            loadDialog.show();
            loadDialog.setGifResource(R.drawable.loading_lanya);
            loadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (loadDialog != null && loadDialog == dialog) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            });
            loadDialog.setMessage(tips);
        } else {
            loadDialog.setMessage(tips);
        }
    }
}
