/*
 * Shows a web tutorial page inside a BridgeWebView and connects the page to native code. initView
 * binds the view, opens a loading dialog and calls initWebView. initWebView loads the page with
 * the current language as a query parameter, registers two bridge handlers and installs a
 * WebChromeClient. That client hides the dialog once loading reaches 100, answers geolocation and
 * alert requests, and starts an image picker for file inputs. onActivityResult passes the picked
 * Uri back through the callback field that was stored when the picker opened.
 */
package com.sollanor.celektron.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.sollanor.celektron.util.LanguageUtil;

public class TutorialActivity extends BaseActivity {
    @BindView(R.id.webView)
    BridgeWebView mWebView;
    /**
     * Base page address, which also serves as the reference origin when geolocation requests are
     * decided.
     */
    private final static String url = "https://www.vendor.example/news/course.html";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        // Only onProgressChanged closes the loading dialog opened here, so it stays up until the
        // page reports progress 100.
        showProgress();
        initWebView();
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    private void showProgress() {
        DialogUtil.showWebLoadingDialog(self,"");
    }

    private void hideProgress() {
        DialogUtil.dismissWebLoadingDialog();
    }

    @Override
    protected void dismissData() {

    }

    private void initWebView() {
        mWebView.setDefaultHandler(new DefaultHandler());
        // The value from LanguageUtil is added as a query string, so the request is the base
        // address followed by "?language=" and that value.
        final String TutorialWebUrl = url + "?language=" + LanguageUtil.getLanguageByType();
        mWebView.loadUrl(TutorialWebUrl);

        // When page script calls "toReturn", this screen closes; the handler ignores its data and
        // callback.
        mWebView.registerHandler("toReturn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // When the page sends "logout", the handler only shows the login alert; it does not log
        // out here.
        mWebView.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AlertUtil.AlertLogin(self);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // The origin gets geolocation only when NetUtil.isSameOrigin matches it against
                // the page address. The final false means the answer is not remembered for later
                // requests.
                callback.invoke(origin, NetUtil.isSameOrigin(url, origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the exact value 100 closes the dialog; intermediate progress values leave
                // it open.
                if (newProgress == 100) {
                    hideProgress();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                NormalDialog mNormalDialog = new NormalDialog(self, message,
                        getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_cancel),
                        new NormalDialog.OnDialogClickListener() {
                            @Override
                            public void OnOkTvClick() {
                            }
                        });
                mNormalDialog.setCancelable(false);
                mNormalDialog.setCanceledOnTouchOutside(false);
                mNormalDialog.show();
                result.confirm();
                return true;
            }

            // Has no @Override because WebChromeClient's public API does not declare it. It
            // receives a single-Uri callback, which onActivityResult answers under request code 1.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                // Any pending callback from an earlier chooser is answered with null first, so the
                // WebView is not left waiting on it.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                TutorialActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), TutorialActivity.FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }

                mUploadMessageForAndroid5 = filePathCallback;

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");

                TutorialActivity.this.startActivityForResult(chooserIntent, TutorialActivity.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

                return true;
            }
        });
    }

    /**
     * Pending single-Uri callback from openFileChooser; null while no chooser is open.
     */
    public ValueCallback<Uri> mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending array callback from onShowFileChooser; cleared after each answer so that a new
     * chooser can start.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code answers only its own callback. A cancelled pick or missing data gives
        // null. For the array callback a picked Uri is wrapped as a one-element array, and null
        // means nothing was chosen.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (mUploadMessageForAndroid5 != null) {
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                mUploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the activity only when there is nothing
        // left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
