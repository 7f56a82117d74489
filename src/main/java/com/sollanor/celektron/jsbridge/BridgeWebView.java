package com.sollanor.celektron.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * WebView with a small JavaScript bridge. The page calls an app handler with
 * AppBridge.callHandler(name, data, callback); the handler answers through its CallBackFunction,
 * which runs the page's callback. Names without a registered handler go to the default handler.
 * BridgeWebViewClient adds window.AppBridge, with this view's key, to each loaded page of the first
 * loaded url's origin; a call without the key (another site, or a frame of one) is ignored.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    String mOriginUrl;
    final String mKey = UUID.randomUUID().toString();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    @Override
    public void loadUrl(String url) {
        if (mOriginUrl == null) {
            mOriginUrl = url;
        }
        super.loadUrl(url);
    }

    /**
     * Called by the page (on the bridge thread, so the work moves to the UI thread): a call of
     * handlerName, answered through the page's callback unless callbackId is empty. A call
     * without this view's key is ignored.
     */
    @JavascriptInterface
    public void receive(final String handlerName, final String data, final String callbackId, String key) {
        if (!mKey.equals(key)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.containsKey(handlerName) ? mHandlers.get(handlerName) : mDefaultHandler;
                if (handler != null) {
                    handler.handler(data, callbackId.isEmpty() ? null : new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            evaluateJavascript("AppBridge._reply(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(responseData) + ")", null);
                        }
                    });
                }
            }
        });
    }
}
