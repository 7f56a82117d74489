/*
 * Subclasses supply onError, onResponse and inProgress. saveFile is called on a worker thread and
 * streams the body into the destination file, posting inProgress to the main looper after every
 * chunk. The id is passed through unchanged to each callback.
 */
package com.sollanor.celektron.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Saves a response body to destFileDir/destFileName and reports progress (0 to 1), the saved
 * file or the error on the main thread.
 */
public abstract class FileCallBack {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File file, int id);

    public abstract void inProgress(float progress, long total, int id);

    /**
     * Writes the body to the destination file on the calling thread, posting progress as it goes.
     */
    public File saveFile(Response response, final int id) throws IOException {
        File dir = new File(destFileDir);
        // The result of mkdirs is ignored. If the directory cannot be made, the FileOutputStream
        // below throws FileNotFoundException, an IOException, to the caller.
        dir.mkdirs();
        File file = new File(dir, destFileName);
        // contentLength is -1 when the server sends no length; progress then stays 0 for every
        // chunk.
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        // An existing file with the same name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sum += read;
                // Progress is captured per chunk for the posted runnable. For example, with total
                // 20000 the chunks of 8192, 8192 and 3616 bytes give 0.41, 0.82 and 1.0.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        } finally {
            // The file is closed even when reading or writing throws; whatever was written stays
            // on disk.
            out.close();
        }
        return file;
    }
}
