/*
 * Implements IAdManager for the Gdt platform on top of the com.qq.e ad SDK, covering interstitial,
 * splash and banner ads. The app id is read once, at construction, from
 * LionAdManager.getAppIdOfGdt. setAdPoisition and setLayout only store values that the load
 * methods read later, so they must be called first. loadSplash and loadBanner also need the
 * container, while loadInsertAd does not. Every load re-checks AdConfigManager.isAdOpen. Most SDK
 * callbacks only log. The interstitial shows itself as soon as it is received, and the splash
 * reports its end through SplashAdListener.onFinish.
 */
package com.privevia.shell.advertisement.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privevia.assemble.utils.LogUtil;
import com.privevia.shell.advertisement.api.AdConfigManager;
import com.privevia.shell.advertisement.base.IAdManager;
import com.privevia.shell.advertisement.base.LionAdManager;
import com.privevia.shell.advertisement.base.SplashAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GdtAdManager implements IAdManager {

    private final Activity mContext;
    /**
     * Kept in a field because the listener callback has to reach the ad object to show it. Each
     * loadInsertAd call replaces it.
     */
    UnifiedInterstitialAD mInsertAd = null;
    private final String appId;
    private String mAdPosition;
    private ViewGroup mAdContainer;


    public GdtAdManager(Activity context) {

        mContext = context;
        // Captured once, so an id changed after construction does not affect this instance.
        appId = LionAdManager.getAppIdOfGdt();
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

    /**
     * 加载并展示广告
     */
    @Override
    public void loadInsertAd() {
        // Checked here as well, so callers that use this class directly, without LionAdManager,
        // also respect the switch.
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            return;
        }
        // Creating the ad object does not fetch anything; the request starts at loadAD below.
        mInsertAd = new UnifiedInterstitialAD(mContext, appId, mAdPosition,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        LogUtil.d("onADReceive");
                        // Showing waits for the receive callback. mInsertAd is assigned before
                        // loadAD is called, so it is set by the time this callback runs.
                        mInsertAd.show();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A failed load is only logged. There is no retry and no fallback to the
                        // other platform.
                        LogUtil.d("onNoAD:" + adError.getErrorMsg());
                    }

                    @Override
                    public void onADOpened() {
                        LogUtil.d("onADOpened");
                    }

                    @Override
                    public void onADExposure() {
                        LogUtil.d("onADExposure");
                    }

                    @Override
                    public void onADClicked() {
                        LogUtil.d("onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                        LogUtil.d("onADLeftApplication");
                    }

                    @Override
                    public void onADClosed() {
                        LogUtil.d("onADClosed");
                    }
                });
        mInsertAd.loadAD();
    }


    /**
     * 开屏广告
     */
    @Override
    public void loadSplash(SplashAdListener splashAdListener) {
        // The listener is notified even when ads are switched off, so the splash screen never
        // blocks the caller.
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            if (splashAdListener != null)
                splashAdListener.onFinish();
            return;
        }
        LogUtil.d("loadSplash gdt ad position :" + mAdPosition);
        Map<String, String> extraInfo = new HashMap<String, String>();
        // extraInfo is passed empty. The SDK drives the splash through the callbacks below.
        SplashAD splash = new SplashAD(mContext, null, appId, mAdPosition, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtil.d("onADDismissed");
                // Dismissal and no-ad both call onFinish, so the caller continues either way. The
                // other callbacks never end the splash.
                if (splashAdListener != null)
                    splashAdListener.onFinish();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d("onNoAD:" + adError.getErrorMsg());
                if (splashAdListener != null)
                    splashAdListener.onFinish();
            }

            @Override
            public void onADPresent() {
                LogUtil.d("onADPresent");
            }

            @Override
            public void onADClicked() {
                LogUtil.d("onADClicked");
            }

            @Override
            public void onADTick(long l) {
                LogUtil.d("onADTick");
            }

            @Override
            public void onADExposure() {
                LogUtil.d("onADExposure");
            }
        }, 0, extraInfo);
        // Uses the container from setLayout, which must be called before this method.
        splash.fetchAndShowIn(mAdContainer);
    }


    /**
     * banner广告
     */
    @Override
    public void loadBanner(int width, int height) {
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            return;
        }

        UnifiedBannerView bv = new UnifiedBannerView(mContext, appId, mAdPosition,
                new UnifiedBannerADListener() {

                    @Override
                    public void onNoAD(AdError adError) {
                        LogUtil.d("onNoAD:" + adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        LogUtil.d("onADReceive");
                    }

                    @Override
                    public void onADExposure() {
                        LogUtil.d("onADExposure");
                    }

                    @Override
                    public void onADClosed() {
                        LogUtil.d("onADClosed");
                    }

                    @Override
                    public void onADClicked() {
                        LogUtil.d("onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                        LogUtil.d("onADLeftApplication");
                    }

                    @Override
                    public void onADOpenOverlay() {
                        LogUtil.d("onADOpenOverlay");
                    }

                    @Override
                    public void onADCloseOverlay() {
                        LogUtil.d("onADCloseOverlay");
                    }
                });
        // The load starts before the view is attached. The container is then emptied, so only this
        // banner remains in it.
        bv.loadAD();

        mAdContainer.removeAllViews();
        mAdContainer.addView(bv, getUnifiedBannerLayoutParams());
    }

    /**
     * The banner fills the screen width and takes a height of width / 6.4, a 640:100 ratio.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // For example, a screen 1080 pixels wide gives 1080 / 6.4 = 168.75, which rounds to a
        // height of 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }


}
