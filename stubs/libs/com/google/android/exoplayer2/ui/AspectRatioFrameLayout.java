// Stand-in for ExoPlayer's AspectRatioFrameLayout (see SimpleExoPlayer); only its resize modes.
package com.google.android.exoplayer2.ui;

/**
 * How video is fitted into its view.
 */
public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FILL = 3;

    private AspectRatioFrameLayout() {
    }
}
