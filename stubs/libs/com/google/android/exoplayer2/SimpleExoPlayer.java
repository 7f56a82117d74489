// Stand-in for ExoPlayer 2.10 (com.google.android.exoplayer2): no registry serves a support-era
// build. A plain player that keeps its media and settings and decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The player: once prepared it is ready at once, and it tells its listeners of every change of
 * play-when-ready, on the main thread.
 */
public class SimpleExoPlayer implements Player {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> mListeners = new ArrayList<>();
    private final List<AnalyticsListener> mAnalyticsListeners = new ArrayList<>();
    private MediaSource mMediaSource;
    private int mRepeatMode = REPEAT_MODE_OFF;
    private boolean mPlayWhenReady;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        mAnalyticsListeners.add(listener);
    }

    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
    }

    public void prepare(MediaSource mediaSource) {
        mMediaSource = mediaSource;
        reportState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        reportState();
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    /** Drops the media and the listeners. */
    public void release() {
        mMediaSource = null;
        mPlayWhenReady = false;
        mListeners.clear();
        mAnalyticsListeners.clear();
    }

    private void reportState() {
        if (mMediaSource == null) return;
        final boolean playWhenReady = mPlayWhenReady;
        mHandler.post(() -> {
            for (EventListener listener : new ArrayList<>(mListeners)) {
                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
            }
        });
    }
}
