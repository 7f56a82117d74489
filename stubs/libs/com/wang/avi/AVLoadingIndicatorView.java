// Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves: the platform's spinning
// indeterminate progress indicator.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
    }

    /** Stops showing the indicator. */
    public void hide() {
        setVisibility(View.GONE);
    }
}
