package com.sollanor.celektron.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollanor.celektron.util.NetUtil;

import org.json.JSONObject;

/**
 * WebViewClient of a BridgeWebView: links open inside the view, and each loaded page of the view's
 * origin gets the page side of the bridge, window.AppBridge, then an "AppBridgeReady" document event.
 */
public class BridgeWebViewClient extends WebViewClient {

    private static final String BRIDGE_SCRIPT = "(function () {"
            + "if (window.AppBridge) return;"
            + "var callbacks = {}, lastId = 0, key = %s;"
            + "window.AppBridge = {"
            + "callHandler: function (name, data, callback) {"
            + "  var id = '';"
            + "  if (callback) { id = 'js' + (++lastId); callbacks[id] = callback; }"
            + "  AndroidBridge.receive(name, typeof data == 'string' ? data : JSON.stringify(data), id, key);"
            + "},"
            + "_reply: function (id, data) { var callback = callbacks[id]; delete callbacks[id]; if (callback) callback(data); }"
            + "};"
            + "document.dispatchEvent(new Event('AppBridgeReady'));"
            + "})();";

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (NetUtil.isSameOrigin(mWebView.mOriginUrl, url)) {
            mWebView.evaluateJavascript(String.format(BRIDGE_SCRIPT, JSONObject.quote(mWebView.mKey)), null);
        }
    }
}
