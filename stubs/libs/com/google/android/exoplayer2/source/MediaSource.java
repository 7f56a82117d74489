// Stand-in for ExoPlayer's MediaSource (see SimpleExoPlayer).
package com.google.android.exoplayer2.source;

/**
 * Media a player can be prepared with.
 */
public interface MediaSource {
}
