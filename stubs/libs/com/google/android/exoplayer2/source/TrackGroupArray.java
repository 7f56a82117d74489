// Stand-in for ExoPlayer's TrackGroupArray (see SimpleExoPlayer).
package com.google.android.exoplayer2.source;

/**
 * The tracks a source offers.
 */
public final class TrackGroupArray {
}
