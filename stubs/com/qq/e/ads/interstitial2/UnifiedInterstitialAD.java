// Stand-in for the Gdt (Tencent) ad SDK's interstitial ad; the real ad service is not rebuilt,
// so every load answers no ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

/**
 * An interstitial ad; loadAD answers onNoAD at once.
 */
public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // Answers before loadAD returns; the GDT SDK reports later.
        listener.onNoAD(new AdError(1, "no ad: ad service not rebuilt"));
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
