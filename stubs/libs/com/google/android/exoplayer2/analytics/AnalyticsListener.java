// Stand-in for ExoPlayer's AnalyticsListener (see SimpleExoPlayer).
package com.google.android.exoplayer2.analytics;

/**
 * Listener for detailed playback events; the stand-in player has none to report.
 */
public interface AnalyticsListener {
}
