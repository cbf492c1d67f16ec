/*
 * Loads interstitial, splash and banner ads through TTAdNative for one Activity. Each load first
 * checks the process-wide ad switch, then asks the SDK for an ad at the stored position. An
 * interstitial is shown in a new Dialog; splash and banner ads go into the container through
 * show(). Every branch of the splash path ends in onFinish: at once when ads are closed, on an SDK
 * error, or a fixed time after the ad appears.
 */
package com.privevia.shell.advertisement.tt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.ThreadUtil;
import com.privevia.shell.advertisement.api.AdConfigManager;
import com.privevia.shell.advertisement.base.IAdManager;
import com.privevia.shell.advertisement.base.SplashAdListener;

/**
 * Toutiao implementation of IAdManager. Set the position and container through the setters
 * before calling any load method.
 */
public class TTAdManager implements IAdManager {

    /** How long a loaded splash ad stays before the splash finishes. */
    private static final long SPLASH_SHOW_MS = 5000;
    /**
     * An Activity is needed because interstitials are shown in a Dialog, which needs an activity
     * window.
     */
    private final Activity mContext;
    private final TTAdNative mTTAdNative;
    /**
     * Null until setAdPoisition is called; passed to the SDK unchanged.
     */
    private String mAdPosition;
    /**
     * Needed by loadSplash and loadBanner, whose show() writes into it; loadInsertAd does not use
     * it.
     */
    private ViewGroup mAdContainer;

    public TTAdManager(Activity context) {
        mContext = context;
        // Sets the SDK up with LionAdManager.getAppIdOfTT() if LionAdManager.init has not.
        TTAdManagerHolder.init(context);
        mTTAdNative = new TTAdNative(context);
    }

    @Override
    public IAdManager setLayout(ViewGroup adContainer) {
        mAdContainer = adContainer;
        return this;
    }

    @Override
    public IAdManager setAdPoisition(String adPoisition) {
        mAdPosition = adPoisition;
        return this;
    }

    @Override
    public void loadInsertAd() {
        // With ads closed, nothing loads and nothing is reported back.
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            return;
        }
        mTTAdNative.loadInteractionAd(mAdPosition, new TTAdNative.AdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged; no dialog is shown.
                LogUtil.d("onError:" + code + "," + message);
            }

            @Override
            public void onAdLoaded(View adView) {
                LogUtil.d("onAdLoaded");
                // Each loaded ad gets its own new Dialog holding the ad view.
                Dialog dialog = new Dialog(mContext);
                dialog.setContentView(adView);
                dialog.show();
            }
        });
    }

    @Override
    public void loadSplash(final SplashAdListener splashAdListener) {
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            // Finishing here keeps the splash from waiting for an ad that will not load.
            finish(splashAdListener);
            return;
        }
        LogUtil.d("loadSplash tt ad position :" + mAdPosition);
        mTTAdNative.loadSplashAd(mAdPosition, new TTAdNative.AdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.d("onError:" + code + "," + message);
                finish(splashAdListener);
            }

            @Override
            public void onAdLoaded(View adView) {
                LogUtil.d("onAdLoaded");
                show(adView);
                // The finish is posted to the main looper after SPLASH_SHOW_MS; for example, an ad
                // loaded at time t ends the splash at t + 5000 ms.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish(splashAdListener);
                    }
                }, SPLASH_SHOW_MS);
            }
        });
    }

    @Override
    public void loadBanner(int width, int height) {
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            return;
        }
        // Width and height go to the SDK unchanged.
        mTTAdNative.loadBannerAd(mAdPosition, width, height, new TTAdNative.AdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.d("onError:" + code + "," + message);
            }

            @Override
            public void onAdLoaded(View adView) {
                LogUtil.d("onAdLoaded");
                show(adView);
            }
        });
    }

    /** Keeps at most one ad in the container set by setLayout. */
    private void show(View adView) {
        // Removing the old views first means a second banner replaces the first instead of
        // stacking.
        mAdContainer.removeAllViews();
        mAdContainer.addView(adView);
    }

    /**
     * Static because it uses no instance state; a null listener is ignored.
     */
    private static void finish(SplashAdListener splashAdListener) {
        if (splashAdListener != null) {
            splashAdListener.onFinish();
        }
    }
}
