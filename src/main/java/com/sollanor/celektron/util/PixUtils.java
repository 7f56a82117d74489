package com.sollanor.celektron.util;

import android.content.Context;

/**
 * Unit conversion with a context's display density.
 */
public class PixUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
