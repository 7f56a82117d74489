package com.sollanor.celektron.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a small JavaScript bridge. The page calls an app handler with
 * AppBridge.callHandler(name, data, callback); the handler answers through its CallBackFunction,
 * which runs the page's callback. Names without a registered handler go to the default handler.
 * send() passes data the other way, to the function the page gave AppBridge.init(function (data,
 * respond) {...}). BridgeWebViewClient adds window.AppBridge to each loaded page.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class BridgeWebView extends WebView implements JSBridge {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    /** Callbacks of send() waiting for the page's answer, by callback id. */
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    private int mLastCallbackId;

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
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        String callbackId = "";
        if (responseCallback != null) {
            callbackId = "app" + (++mLastCallbackId);
            mResponseCallbacks.put(callbackId, responseCallback);
        }
        evaluateJavascript("AppBridge._receive(" + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ")", null);
    }

    /**
     * Called by the page (on the bridge thread, so the work moves to the UI thread): either the
     * answer to a send(), or a call of handlerName, answered through the page's callback unless
     * callbackId is empty.
     */
    @JavascriptInterface
    public void receive(final String handlerName, final String data, final String callbackId) {
        post(() -> {
            CallBackFunction responseCallback = mResponseCallbacks.remove(callbackId);
            if (responseCallback != null) {
                responseCallback.onCallBack(data);
                return;
            }
            BridgeHandler handler = mHandlers.containsKey(handlerName) ? mHandlers.get(handlerName) : mDefaultHandler;
            if (handler != null) {
                handler.handler(data, callbackId.isEmpty() ? null : responseData -> evaluateJavascript(
                        "AppBridge._reply(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(responseData) + ")", null));
            }
        });
    }
}
