/*
 * Wraps each response body so that every read from it passes through a counting source. That
 * source turns the bytes read so far into a percentage of the total and reports each new value to
 * the listener. The total comes from the body's length when that is positive, or else from the
 * size parsed in the constructor.
 */
package com.sollanor.celektron.widget.downloadInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttp interceptor that wraps the response body so that reading it reports the percentage done
 * to a DownloadListener. The total is the body's Content-Length, or else the size given here in
 * bytes.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadListener listener;
    private final long size;

    public DownloadInterceptor(DownloadListener listener) {
        this(listener, null);
    }

    /**
     * @param size the file size in bytes as text; used when the server sends no length
     */
    public DownloadInterceptor(DownloadListener listener, String size) {
        this.listener = listener;
        // Only 1 to 18 digits, after trimming, are accepted, which cannot overflow a long: " 2048
        // " gives 2048, while "2k", "" or null give -1.
        this.size = size != null && size.trim().matches("\\d{1,18}") ? Long.parseLong(size.trim()) : -1;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Every response is wrapped, whatever its status.
        return response.newBuilder().body(new ProgressBody(response.body())).build();
    }

    private class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressBody(final ResponseBody body) {
            this.body = body;
            // A contentLength of -1 or 0 falls back to the given size, which may itself be -1.
            final long total = body.contentLength() > 0 ? body.contentLength() : size;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;
                // Starting at -1 makes the first read always report.
                int lastPercent = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    if (count != -1) {
                        read += count;
                    }
                    // End of stream (-1) always reports 100. With no usable total the value stays
                    // 0 until then. Reading 512 of 2048 bytes gives 25, and Math.min caps it when
                    // the given size is smaller than the real body.
                    int percent = count == -1 ? 100 : total > 0 ? (int) Math.min(100, read * 100 / total) : 0;
                    // Only changes are reported, so a download produces at most 102 calls: 0
                    // through 100, plus -1 never.
                    if (percent != lastPercent && listener != null) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                    return count;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            // Passes the wrapped length through unchanged, including -1 when it is unknown.
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
