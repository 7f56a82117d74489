package com.sollanor.celektron.widget.downloadInterceptor;

/**
 * Progress of a file download. onProgress is called on the thread that reads the body.
 */
public interface DownloadListener {

    void onStartDownload();

    /**
     * @param progress percent done, 0 to 100
     */
    void onProgress(int progress);

    void onFinishDownload();

    void onFail(String errorInfo);
}
