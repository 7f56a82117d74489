// Stand-in for ExoPlayer's LoopingMediaSource (see SimpleExoPlayer).
package com.google.android.exoplayer2.source;

/**
 * Plays another source over and over.
 */
public final class LoopingMediaSource implements MediaSource {
    private final MediaSource mChildSource;

    public LoopingMediaSource(MediaSource childSource) {
        mChildSource = childSource;
    }
}
