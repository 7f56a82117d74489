// Stand-in for ExoPlayer's ExoPlayerFactory (see SimpleExoPlayer).
package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Makes players.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
