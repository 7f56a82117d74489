/*
 * Shows a binding-result dialog whose title text and icon switch between a success state and a
 * failed state. The constructor inflates dialog_bound and binds mTitleTv and image through
 * ButterKnife. ButterKnife searches the dialog's decor view, so showSuccess or showFailed can run
 * on a new dialog before or after show. Each call to show resizes the window.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;

public class BoundDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.img)
    ImageView image;

    private Context mContext;

    public BoundDialog(Context context) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bound, null);
        setContentView(view);
        ButterKnife.bind(this);
    }

    /**
     * Sets the dialog_bound_success text and the icon_chengong drawable. Calling it after
     * showFailed just overwrites both views.
     */
    public void showSuccess(){
        mTitleTv.setText(mContext.getResources().getString(R.string.dialog_bound_success));
        image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_chengong));
    }

    public void showFailed(){
        mTitleTv.setText(mContext.getResources().getString(R.string.dialog_bound_failed));
        image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_shibai));
    }

    @Override
    public void show() {
        super.show();
        //重置Dialog大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is recomputed on every show as 80% of the display width; for example, a 1080
        // px display gives 864 px. The height wraps the content.
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        params.width = (int) (width * 0.8);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
