package com.sollanor.celektron.util;

/**
 * Drops taps that follow the previous accepted tap too quickly. Plain taps and taps that send a
 * request have separate clocks, so one tap can pass both checks.
 */
public class BtnClickUtil {
    private static final long CLICK_INTERVAL = 500;
    private static final long REQUEST_INTERVAL = 1500;
    private static long lastClickTime;
    private static long lastRequestTime;

    /**
     * True when the last accepted tap was less than 500 ms ago; otherwise the tap is accepted.
     */
    public static boolean IsFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Same as IsFastClick with a 1.5 s window, for taps that send a request or command.
     */
    public static boolean IsFastClickRequest() {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < REQUEST_INTERVAL) {
            return true;
        }
        lastRequestTime = now;
        return false;
    }
}
