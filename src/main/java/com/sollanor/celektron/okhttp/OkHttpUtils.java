/*
 * Each get() makes a fresh, single-use request holder. url only stores the address and build
 * returns the same object, so nothing is checked until execute. execute enqueues the call on one
 * shared OkHttpClient and lets the FileCallBack write the body to disk on OkHttp's worker thread.
 * It then posts onResponse or onError to the main looper. A non-2xx status is turned into an
 * IOException, so it takes the same error path as a network failure.
 */
package com.sollanor.celektron.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.sollanor.celektron.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request built fluently, get().url(u).build().execute(callback), whose response is saved
 * to a file by a FileCallBack. Results arrive on the main thread.
 */
public class OkHttpUtils {
    /**
     * One client is shared by every request, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;

    public static OkHttpUtils get() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    /**
     * Runs the request on OkHttp's worker thread; the id passed back to the callback is 0.
     */
    public void execute(final FileCallBack callback) {
        // Request.Builder.url throws on the caller's thread if url is null or malformed; nothing
        // is enqueued then.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // isSuccessful means a code from 200 to 299. A 404, for example, becomes
                    // IOException "HTTP 404" and reaches onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The file is written here on OkHttp's thread, so disk work never blocks the
                    // main thread; only the finished File is posted.
                    final File file = callback.saveFile(response, 0);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file, 0);
                        }
                    });
                } catch (IOException e) {
                    // Reusing onFailure posts save and status errors to the main thread exactly
                    // like network errors.
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the connection whether the body was read fully,
                    // partly or not at all.
                    response.close();
                }
            }
        });
    }
}
