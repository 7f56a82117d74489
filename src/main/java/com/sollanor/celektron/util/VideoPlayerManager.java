/*
 * Keeps one advert video player for the whole app, tied to the application context.
 * getDefaultInstance lazily builds the singleton, and getExoPlayerInstance creates the ExoPlayer
 * on demand and attaches listeners that only log. readyToPlay takes the file found by getVideoPath
 * and plays it in a loop. Callers must obtain the player before readyToPlay, because that method
 * uses the field directly. onPause halts playback without freeing anything, while onDestroy
 * releases the player so that the next getExoPlayerInstance builds a fresh one.
 */
package com.sollanor.celektron.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.sollanor.celektron.application.App;

import java.io.File;

/**
 * Single shared player for the advert video, created lazily. onDestroy releases it, and the
 * next getExoPlayerInstance creates a new one.
 */
public class  VideoPlayerManager {
    /**
     * volatile makes the double-checked locking in getDefaultInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile VideoPlayerManager defaultInstance;

    private SimpleExoPlayer mExoPlayer;
    private Context mApplicationContext;

    private final static String tag = "==VideoPlayerManager==";

    private VideoPlayerManager(Context applicationContext) {
        this.mApplicationContext = applicationContext;
    }

    /**
     * Only the first caller's context counts and later ones are ignored; storing its application
     * context means a passed Activity is not kept alive.
     */
    public static VideoPlayerManager getDefaultInstance(Context con) {
        if (defaultInstance == null) {
            synchronized (VideoPlayerManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VideoPlayerManager(con.getApplicationContext());
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Creates the player on the first call and on the first call after onDestroy; other calls
     * return the same player.
     */
    public SimpleExoPlayer getExoPlayerInstance() {
        if (mExoPlayer == null) {
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(mApplicationContext);

            // These callbacks only write log lines and never change playback.
            mExoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    Log.e(tag, "onTimelineChanged");
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.e(tag, "onTracksChanged");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e(tag, "onPlayerStateChanged " + playbackState);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.e(tag, "onPositionDiscontinuity " + reason);

                }

                @Override
                public void onSeekProcessed() {

                }

            });
            mExoPlayer.addAnalyticsListener(new EventLogger(new DefaultTrackSelector()));
            // Repeat mode stays off because the looping comes from the LoopingMediaSource built in
            // readyToPlay.
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        return mExoPlayer;
    }

    /**
     * Returns at once when no advert file is cached; otherwise it prepares the file and starts
     * playing once it is buffered. mExoPlayer must already exist.
     */
    public void readyToPlay() {
        String uri = getVideoPath();
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // The data source factory opens the local path returned by getVideoPath; "Multimedia" only
        // becomes part of the user agent string.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                mApplicationContext, Util.getUserAgent(mApplicationContext, "Multimedia"));

        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        MediaSource videoSource = factory.createMediaSource(Uri.parse(uri));

        // Repeat the advert video endlessly
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource);
        mExoPlayer.prepare(loopingMediaSource);
        mExoPlayer.setPlayWhenReady(true);
    }

    public void onDestroy() {
        if (mExoPlayer != null) {
            // Playback is stopped before release, and the field is then cleared so
            // getExoPlayerInstance will create a new player.
            mExoPlayer.setPlayWhenReady(false);
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

    /**
     * Pauses without releasing, so the prepared source and position stay in place and
     * setPlayWhenReady(true) resumes them.
     */
    public void onPause() {
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Returns the absolute path of the last entry listFiles gives for the cache's advert
     * directory. It returns null if that directory is missing, unreadable or empty. For example,
     * with files a and b listed in that order, b is returned. listFiles guarantees no order, so
     * with several files the choice is not fixed.
     */
    public String getVideoPath() {
        String path = App.getApplication().getCacheDir().getPath() + "/advert/";
        File dir = new File(path);
        File[] files = dir.listFiles();
        String filePath = null;
        if (files == null)
            return null;
        for (int i = 0; i < files.length; i++) {
            filePath = files[i].getAbsolutePath();
        }
        return filePath;
    }
}
