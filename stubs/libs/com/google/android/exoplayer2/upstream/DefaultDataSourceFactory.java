// Stand-in for ExoPlayer's DefaultDataSourceFactory (see SimpleExoPlayer).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Makes data sources for local files and http, with a user agent.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context mContext;
    private final String mUserAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
    }
}
