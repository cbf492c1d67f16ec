// Stand-in for the Gdt (Tencent) ad SDK's splash listener; the real ad service is not rebuilt.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Events of a splash ad.
 */
public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
