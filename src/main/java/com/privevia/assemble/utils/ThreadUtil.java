/*
 * Posts Runnables to the main looper through one shared Handler.
 */
package com.privevia.assemble.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // Even a delay of 0 queues the work behind pending messages instead of running it inline.
        MAIN.postDelayed(runnable, delayMillis);
    }
}
