package com.qualerex.tool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Handler running on its own HandlerThread; destroy() ends the thread.
 */
public class ThreadHandler extends Handler {
    private final HandlerThread mThread;

    private ThreadHandler(HandlerThread thread) {
        super(thread.getLooper());
        mThread = thread;
    }

    public static ThreadHandler createHandler() {
        return createHandler("ThreadHandler");
    }

    public static ThreadHandler createHandler(String name) {
        return createHandler(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    public static ThreadHandler createHandler(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadHandler(thread);
    }

    public void destroy() {
        removeCallbacksAndMessages(null);
        mThread.quitSafely();
    }
}
