/*
 * Offers to take a photo or pick one from the album, plus a cancel button, and reports the choice
 * to OnDialogClickListener. The constructor inflates and sets the layout and binds the buttons
 * with ButterKnife, whose binding sends clicks to onViewClicked. Every button closes the dialog,
 * whether or not a listener is set.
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

public class PhotoDialog extends Dialog {

    private Context mContext;
    /**
     * May be null. The option buttons then just dismiss without a callback.
     */
    private OnDialogClickListener mListener;
    @BindView(R.id.takePhotoBtn)
    Button takePhotoBtn;
    @BindView(R.id.albumBtn)
    Button albumBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;

    public PhotoDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        setContentView(view);
        // Binds to the inflated view, so the buttons are wired before the dialog is shown.
        ButterKnife.bind(this, view);
    }


    @OnClick({R.id.takePhotoBtn, R.id.albumBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.takePhotoBtn:
                if (mListener != null) {
                    mListener.OnTakePhotoClick();
                }
                // dismiss() sits outside the null check here, so this button closes the dialog
                // even when no listener was given.
                dismiss();
                break;
            case R.id.albumBtn:
                if (mListener != null) {
                    mListener.OnAlbumClick();
                }
                dismiss();
                break;
            // Cancel dismisses without notifying the listener.
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller, with one method for each option button.
     */
    public interface OnDialogClickListener {
        void OnTakePhotoClick();

        void OnAlbumClick();
    }
}
