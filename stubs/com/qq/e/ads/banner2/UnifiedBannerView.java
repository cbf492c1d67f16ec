// Stand-in for the Gdt (Tencent) ad SDK's banner view; the real ad service is not rebuilt,
// so every load answers no ad and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * A banner ad view; loadAD answers onNoAD at once.
 */
public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId,
                             UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        // Answers before loadAD returns; the GDT SDK reports later.
        listener.onNoAD(new AdError(1, "no ad: ad service not rebuilt"));
    }
}
