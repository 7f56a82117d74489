package com.sollanor.celektron.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen metrics. GetInfo fills screenWidth for later layout code.
 */
public class ScreenUtil {
    public static int screenWidth;

    public static void GetInfo(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the status bar in pixels, or 0 when the system does not define it.
     */
    public static int GetStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Converts dp to pixels with the system display density.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
