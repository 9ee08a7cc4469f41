/* Stand-in of the Aliyun short-video SDK (not served): runs work off the main thread. */
package com.aliyun.svideo.common.utils;

public class ThreadUtils {
    public static void runOnSubThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
