/*
 * Loads a web page in a bridge web view and links the page to native actions. initVariable reads
 * the url before initView shows a loading dialog and sets up the view. The page can call named
 * handlers to close the screen, trigger the login alert, or share text. The chrome client hides
 * the dialog at full progress, answers JavaScript alerts with a native dialog, and grants location
 * by origin. File-chooser requests are held as pending callbacks that onActivityResult completes,
 * and back steps through web history before leaving.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.jsbridge.BridgeHandler;
import com.sollanor.celektron.jsbridge.BridgeWebView;
import com.sollanor.celektron.jsbridge.CallBackFunction;
import com.sollanor.celektron.jsbridge.DefaultHandler;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.NetUtil;

/**
 * Shows the page at the "url" extra in a bridge web view.
 */
public class NewsDetailActivity extends BaseActivity {
    @BindView(R.id.webView)
    BridgeWebView mWebView;
    /**
     * Stays null when the launching intent has no extras.
     */
    private String url;

    /**
     * These request codes route a chooser result to the matching pending callback in
     * onActivityResult.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Each holds at most one pending upload request. It is answered and cleared in
     * onActivityResult, or answered with null when a newer request replaces it.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    protected void initVariable() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);
        Log.e(TAG, url);
        // Opened before loading starts and closed only when onProgressChanged reports 100.
        showProgress();
        initWebView();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    private void showProgress() {
        DialogUtil.showWebLoadingDialog(self, "");
    }

    private void hideProgress() {
        DialogUtil.dismissWebLoadingDialog();
    }
    private void initWebView() {
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.loadUrl(url);
        // Closes the screen and ignores both the data and the callback.
        mWebView.registerHandler("toReturn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // Shows the login alert.
        mWebView.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AlertUtil.AlertLogin(self);
            }
        });
        // Passes the page's data string unchanged as the shared text.
        mWebView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toShare(data);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            // Location access is granted only to pages whose scheme and host match the url extra.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, NetUtil.isSameOrigin(url, origin), false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 closes the dialog; intermediate values leave it open.
                if (newProgress == 100) {
                    hideProgress();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog's OK handler is empty. result.confirm() runs right after show, so the
                // script resumes without waiting for the user. Returning true stops the WebView
                // from showing its own alert.
                NormalDialog dialog = new NormalDialog(self, message, getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_cancel),
                        new NormalDialog.OnDialogClickListener() {
                            @Override
                            public void OnOkTvClick() {
                            }
                        });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                result.confirm();
                return true;
            }

            // Legacy file chooser callback, not part of the public WebChromeClient API
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Answers any earlier request with null before replacing it, so no page request is
                // left without a reply.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Uses the same replace-and-answer rule as the legacy path, but with a Uri array
                // callback.
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = valueCallback;
                Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                imageIntent.setType("image/*");
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);       // 设置相册Action
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");     // 图片选择弹出框标题
                NewsDetailActivity.this.startActivityForResult(chooserIntent,
                        FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                // Returning true tells the WebView that the callback will be invoked later, from
                // onActivityResult.
                return true;
            }
        });
    }

    /**
     * Sends the text through a system chooser titled with the share string.
     */
    private void toShare(String data) {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, data);
        startActivity(Intent.createChooser(i, getString(R.string.share)));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data gives null, which the page treats as no file chosen.
        Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && mUploadMessageForAndroid5 != null) {
            // Wraps a single picked Uri in a one-element array; null is passed through as
            // cancellation.
            mUploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and finishes only when there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
