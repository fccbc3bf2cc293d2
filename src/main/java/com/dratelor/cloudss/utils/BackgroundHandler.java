package com.dratelor.cloudss.utils;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One shared background thread for work that must not run on the main thread.
 */
public class BackgroundHandler {
    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("BackgroundHandler");
            thread.start();
        }
        return thread.getLooper();
    }
}
