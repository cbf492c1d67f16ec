// Stand-in for the Gdt (Tencent) ad SDK's interstitial listener; the real ad service is not rebuilt.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Events of an interstitial ad.
 */
public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
