/*
 * Shows two navigation options and a cancel button in a dialog styled with MyAlertDialogStyle, and
 * passes the chosen option to the caller's OnDialogClickListener. The constructor inflates the
 * layout, sets it as the content and binds the three buttons with ButterKnife. The binding sends
 * every button click to onViewClicked, which calls the listener and then dismisses.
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

public class NavigationDialog extends Dialog {

    private Context mContext;
    /**
     * May be null. In that case the two option buttons do nothing and the dialog stays open, while
     * cancel still dismisses it.
     */
    private OnDialogClickListener mListener;
    @BindView(R.id.miniMapBtn)
    Button mMiniMapBtn;
    @BindView(R.id.baiduMapBtn)
    Button mBaiduMapBtn;
    @BindView(R.id.cancelBtn)
    Button mCancelBtn;

    public NavigationDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_navigation, null);
        setContentView(view);
        // Binds against the inflated view, so the button fields and click routing are ready when
        // the constructor returns, before show() is called.
        ButterKnife.bind(this, view);
    }


    /**
     * The listener runs before dismiss(), so a callback still sees the dialog showing.
     */
    @OnClick({R.id.miniMapBtn, R.id.baiduMapBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.miniMapBtn:
                if (mListener != null) {
                    mListener.OnMiniMapClick();
                    dismiss();
                }
                break;
            case R.id.baiduMapBtn:
                if (mListener != null) {
                    mListener.OnBaiduMapClick();
                    dismiss();
                }
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller. Each method matches one option button.
     */
    public interface OnDialogClickListener {
        void OnMiniMapClick();

        void OnBaiduMapClick();
    }
}
