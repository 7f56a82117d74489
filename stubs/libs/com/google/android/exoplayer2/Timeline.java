// Stand-in for ExoPlayer's Timeline (see SimpleExoPlayer).
package com.google.android.exoplayer2;

/**
 * The structure of the media being played.
 */
public abstract class Timeline {
}
