package com.sollanor.celektron.util;

import android.util.Log;

/**
 * App log with one fixed tag, over android.util.Log.
 */
public class SLog {
    private static final String TAG = "SLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
