// Stand-in for ExoPlayer's DataSource (see SimpleExoPlayer).
package com.google.android.exoplayer2.upstream;

/**
 * Where media bytes are read from.
 */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {
    }
}
