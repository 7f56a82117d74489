/*
 * Shows a web news page in a bridge web view, with the App.user token added as a query parameter,
 * and links page script to native actions. initView shows a loading dialog and initWebView loads
 * the page. The chrome client hides the dialog at full progress and answers alerts, location
 * prompts and file choosers. The web view client swaps in the empty layout on main-frame errors.
 * File picks come back through onActivityResult, and back presses walk the web history before
 * finishing the activity.
 */
package com.sollanor.celektron.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.jsbridge.BridgeHandler;
import com.sollanor.celektron.jsbridge.BridgeWebView;
import com.sollanor.celektron.jsbridge.BridgeWebViewClient;
import com.sollanor.celektron.jsbridge.CallBackFunction;
import com.sollanor.celektron.jsbridge.DefaultHandler;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.NetUtil;

public class InformationFragment extends BaseFragment implements FragmentBackHandler {
    @BindView(R.id.webView)
    BridgeWebView mWebView;
    @BindView(R.id.emptyRl)
    RelativeLayout mEmptyRl;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to pick which pending
     * upload callback gets the result.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending upload callbacks, at most one of each kind; the chooser callbacks set them and they
     * are cleared once answered.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private final static String NEWS_URL = "https://www.news-portal.example/build/news/news.html";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent gives null, which is still delivered so the web
        // view stops waiting for a file.
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && mUploadMessageForAndroid5 != null) {
            // Example: request code 2 with RESULT_OK and one picked Uri passes a one-element
            // array; a null result passes null, not an empty array.
            mUploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        showProgress();
        initWebView();
    }

    /**
     * Re-running initWebView reloads the page and registers the handlers and clients again each
     * time the fragment is shown; the error view is hidden in case an earlier load failed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            initWebView();
            mEmptyRl.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the page whenever the fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips calls made while the fragment is not attached, since initWebView uses the
        // activity and the bound views.
        if (isVisibleToUser && isAdded()){
            initWebView();
            mEmptyRl.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    private void showProgress() {
        DialogUtil.showWebLoadingDialog(activity, "");
    }

    private void hideProgress() {
        DialogUtil.dismissWebLoadingDialog();
    }

    private void initWebView() {
        // The token is read from App.user, so a user must be set before this runs.
        String url = NEWS_URL + "?token="+ App.user.getToken();
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.loadUrl(url);
        // These names are what page script calls through the bridge: "toReturn" closes the whole
        // activity and "logout" hands off to AlertUtil.
        mWebView.registerHandler("toReturn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                activity.finish();
            }
        });
        mWebView.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AlertUtil.AlertLogin(activity);
            }
        });
        mWebView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page passes the text to share as data, and toShare sends it unchanged.
                Log.e(TAG, data);
                toShare(data);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

            }

            // Location access is granted only to pages whose scheme and host match the news url.
            // Retain is false, so the choice is not remembered and the prompt comes back next
            // time.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, NetUtil.isSameOrigin(NEWS_URL, origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress of exactly 100 hides the loading dialog shown in initView.
                if (newProgress == 100){
                    hideProgress();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                NormalDialog dialog = new NormalDialog(activity, message, getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {

                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The alert is confirmed at once and true is returned, so page script resumes
                // without waiting for the dialog and the web view shows no alert of its own.
                result.confirm();
                return true;
            }

            // Legacy file chooser callback
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Answering an older pending callback with null first keeps at most one upload
                // waiting; its result comes back in onActivityResult under FILECHOOSER_RESULTCODE.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                // Same replacement rule as the legacy path. Returning true tells the web view that
                // this code will call uploadMsg, which onActivityResult does.
                if(mUploadMessageForAndroid5 != null){
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = uploadMsg;
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                // Only images can be picked, through a system chooser that wraps the content
                // intent.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                return true;
            }

        });

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images are ignored; only a main-page failure
                // swaps in the empty layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                mEmptyRl.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older signature has no request object, so every error it receives shows the
                // empty layout.
                super.onReceivedError(view, errorCode, description, failingUrl);
                mEmptyRl.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

            // HTTP error responses from the server, e.g. 404
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (!request.isForMainFrame()) {
                    return;
                }
                mEmptyRl.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

        });
    }

    private void toShare(String data) {
        // Sends the text as text/plain through a system chooser titled with the share string.
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, data);
        startActivity(Intent.createChooser(i, getString(R.string.share)));
    }

    @Override
    public boolean onBackPressed() {
        // The method always returns true, so the back press is consumed: it steps back in web
        // history when it can, otherwise it closes the activity.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            activity.finish();
        }
        return true;
    }
}
