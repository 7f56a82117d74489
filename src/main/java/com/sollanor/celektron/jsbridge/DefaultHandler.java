/*
 * Fallback BridgeHandler that logs the incoming data and answers with a fixed reply string.
 */
package com.sollanor.celektron.jsbridge;

import android.util.Log;

/**
 * Default callBack class
 */
public class DefaultHandler implements BridgeHandler {

    String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        // With no callback, the data is neither logged nor answered.
        if (function != null) {
            Log.w("#BridgeHandler##", data);
            function.onCallBack("DefaultHandler response data");
        }
    }

}
