package com.sollanor.celektron.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network state checks.
 */
public class NetUtil {

    /**
     * True when the device has an active, connected network.
     */
    public static boolean getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when origin has url's scheme and host. Compares only scheme and host,
     * case-insensitively; port and path are ignored. Null input, or a url without a scheme or
     * host, returns false.
     */
    public static boolean isSameOrigin(String url, String origin) {
        if (origin == null || url == null) {
            return false;
        }
        Uri expected = Uri.parse(url);
        Uri actual = Uri.parse(origin);
        return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost());
    }
}
