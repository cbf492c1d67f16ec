/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.privevia.assemble.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtil {
    private static final String TAG = "VoiceLauncher";

    public static void d(String msg) {
        // String.valueOf makes a null message print as "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
