// Stand-in for ExoPlayer's DefaultTrackSelector (see SimpleExoPlayer).
package com.google.android.exoplayer2.trackselection;

/**
 * Chooses the tracks to play.
 */
public class DefaultTrackSelector {
}
