/*
 * A loading popup built on AlertDialog that inflates a layout chosen by the caller. That layout
 * must contain loadingTv and loadingView, plus loadingGif if a GIF is used. Views are looked up in
 * onCreate, which runs when the dialog is first shown, so setMessage and setGifResource only work
 * after the first show. show then sizes the window to 60% of the display width.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollanor.celektron.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog extends AlertDialog {
    private int layoutResId;
    private TextView tips_loading_msg;
    private AVLoadingIndicatorView loadingView;
    private GifImageView loading_gif;
    private Context context;

    public LoadingDialog(Context context, int themeResId, int resId) {
        super(context, themeResId);
        this.layoutResId = resId;
        this.context = context;
    }

    public void setMessage(String strMessage){
        tips_loading_msg.setText(strMessage);
    }

    /**
     * Swaps the animated indicator for a GIF: loadingGif is found once and cached, the GIF is
     * decoded from resource id msgImg, and loadingView is hidden.
     */
    public void setGifResource(int msgImg){
        if(loading_gif == null){
            loading_gif = (GifImageView) findViewById(R.id.loadingGif);
        }

        try {
            GifDrawable gifFromResource = new GifDrawable(context.getResources(), msgImg);
            loading_gif.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            // If decoding throws an IOException, the stack trace is printed and the method carries
            // on. The GIF view is still made visible, but without the new image.
            e.printStackTrace();
        }

        loadingView.hide();
        loading_gif.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutResId is inflated here rather than in the constructor, so the lookups below need
        // the dialog to have been created.
        setContentView(layoutResId);
        tips_loading_msg = (TextView) findViewById(R.id.loadingTv);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loadingView);
    }

    @Override
    public void show() {
        super.show();

        //重置Dialog大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 1080 px wide display gives a 648 px wide window. The height wraps the
        // content.
        params.width = (int) (width * 0.6);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
