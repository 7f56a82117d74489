// Stand-in for ExoPlayer's EventLogger (see SimpleExoPlayer).
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Playback event logger; it keeps the track selector it would name tracks with, and the stand-in
 * player sends it no events.
 */
public class EventLogger implements AnalyticsListener {
    private final DefaultTrackSelector mTrackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }
}
