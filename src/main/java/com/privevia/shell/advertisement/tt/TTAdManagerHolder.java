/*
 * One-time SDK setup guarded by a static flag.
 */
package com.privevia.shell.advertisement.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.privevia.shell.advertisement.base.LionAdManager;

/**
 * Initialises the Toutiao SDK once, with the application context and the Toutiao app id.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static void init(Context context) {
        if (sInit) {
            return;
        }
        TTAdNative.init(context.getApplicationContext(), LionAdManager.getAppIdOfTT());
        // Set only after TTAdNative.init returns, so an init that throws is tried again on the
        // next call.
        sInit = true;
    }
}
