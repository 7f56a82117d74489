// Stand-in for ExoPlayer's TrackSelectionArray (see SimpleExoPlayer).
package com.google.android.exoplayer2.trackselection;

/**
 * The tracks chosen for playing.
 */
public final class TrackSelectionArray {
}
