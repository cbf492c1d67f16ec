// Stand-in for the Gdt (Tencent) ad SDK's banner listener; the real ad service is not rebuilt.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Events of a banner ad.
 */
public interface UnifiedBannerADListener {

    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
