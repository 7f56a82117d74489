package com.sollanor.celektron.util;

import android.content.Context;

/**
 * Small helpers shared by several screens.
 */
public class CommonUtil {
    private static final double MILES_PER_KM = 0.621371;

    /**
     * True when a network connection is available.
     */
    public static boolean checkNetwork(Context context) {
        return NetUtil.getNetState(context);
    }

    /**
     * Converts kilometres (or km/h) to miles (or mph), formatted with two decimals.
     */
    public static String kmToMi(double km) {
        return String.format("%.2f", km * MILES_PER_KM);
    }
}
