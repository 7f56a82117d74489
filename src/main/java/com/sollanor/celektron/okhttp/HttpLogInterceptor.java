package com.sollanor.celektron.okhttp;

import com.sollanor.celektron.util.SLog;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends the lines of OkHttp's HttpLoggingInterceptor to the app log.
 */
public class HttpLogInterceptor implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        SLog.i(message);
    }
}
