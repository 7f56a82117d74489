/*
 * One shared instance downloads a file with OkHttp in the background and installs it in the cache
 * subfolder "advert". downloadFile only enqueues the request. The callback streams the body into a
 * ".part" temp file in the cache dir, then empties the folder and moves the temp file in. Once the
 * temp file exists, the finally block closes the response and deletes whatever is left at the temp
 * path.
 */
package com.sollanor.celektron.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the advert video into the cache folder "advert", where AdvertActivity and
 * VideoPlayerManager look for it. The folder only ever holds the last complete download.
 */
public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getDefaultInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadManager defaultInstance;

    private final Context mApplicationContext;
    private final OkHttpClient mClient = new OkHttpClient();

    private DownloadManager(Context context) {
        // Holding only the application context keeps the singleton from keeping the caller's
        // activity alive.
        mApplicationContext = context.getApplicationContext();
    }

    public static DownloadManager getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (DownloadManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building an instance. The context passed on later calls is
                // ignored.
                if (defaultInstance == null) {
                    defaultInstance = new DownloadManager(context);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Fetches url on OkHttp's worker thread into a temporary file, then replaces the contents of
     * cache/advert with it, named after the last path segment of url.
     */
    public void downloadFile(final String url) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File cacheDir = mApplicationContext.getCacheDir();
                // The temp file sits beside "advert", not inside it, so the folder never shows a
                // half-written file.
                File temp = File.createTempFile("advert", ".part", cacheDir);
                try {
                    // This early return still runs the finally block, so the response is closed
                    // and the empty temp file removed.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "download failed: HTTP " + response.code() + " " + url);
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        // The stream is closed before the rename, so every written byte is on disk
                        // first.
                        out.close();
                    }
                    File dir = new File(cacheDir, "advert");
                    // listFiles gives null while the folder does not exist yet, as on a first
                    // download. In that case nothing is deleted, and mkdirs creates the folder.
                    File[] old = dir.listFiles();
                    if (old != null) {
                        for (File file : old) {
                            file.delete();
                        }
                    }
                    dir.mkdirs();
                    temp.renameTo(new File(dir, url.substring(url.lastIndexOf('/') + 1)));
                } finally {
                    response.close();
                    // After a successful rename, nothing is left at the temp path. Otherwise this
                    // removes the partial download.
                    temp.delete();
                }
            }
        });
    }
}
