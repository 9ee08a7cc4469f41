/*
 * Debounces clicks using one static timestamp that all callers share; the default window is one
 * second.
 */
package com.zalrorex.paylibrary.phono;

public class CommonUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(1000L);
    }

    public static boolean isFastClick(long intervalTime) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD < intervalTime) {
            return true;
        }
        // Only accepted clicks move the timestamp, so a run of fast clicks does not extend the
        // window.
        lastClickTime = currentTime;
        return false;
    }
}
