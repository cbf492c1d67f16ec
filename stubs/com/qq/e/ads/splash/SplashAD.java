// Stand-in for the Gdt (Tencent) ad SDK's splash ad; the real ad service is not rebuilt,
// so every load answers no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * A splash ad; fetchAndShowIn answers onNoAD at once.
 */
public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay, Map<String, String> extraInfo) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Shows nothing in the container and answers before returning.
        listener.onNoAD(new AdError(1, "no ad: ad service not rebuilt"));
    }
}
