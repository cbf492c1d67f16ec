/*
 * Shows short toasts on the application context, so no activity is needed; call it from the main
 * thread.
 */
package com.privevia.assemble.utils;

import android.widget.Toast;

import com.privevia.voice_laucher.VoiceApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(VoiceApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
