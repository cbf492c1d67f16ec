// Stand-in for the Toutiao (bytedance) ad SDK; the real ad service is not rebuilt,
// so every load answers no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * Loads Toutiao ads; every load answers onError (no ad) at once.
 */
public class TTAdNative {

    private static String sAppId;

    public interface AdListener {
        void onError(int code, String message);

        void onAdLoaded(View adView);
    }

    public static void init(Context appContext, String appId) {
        sAppId = appId;
    }

    public TTAdNative(Context context) {
    }

    public void loadSplashAd(String codeId, AdListener listener) {
        // Answers inside the call, before it returns, where the Toutiao SDK reports its result
        // later.
        noAd(listener);
    }

    public void loadBannerAd(String codeId, int width, int height, AdListener listener) {
        noAd(listener);
    }

    public void loadInteractionAd(String codeId, AdListener listener) {
        noAd(listener);
    }

    private static void noAd(AdListener listener) {
        listener.onError(1, "no ad for app " + sAppId + ": ad service not rebuilt");
    }
}
