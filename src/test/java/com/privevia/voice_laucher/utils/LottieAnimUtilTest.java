/*
 * Checks LottieAnimUtil on a bare LottieAnimationView. Starting shows the view, loads the named
 * animation and plays it once the drawable is visible; pausing stops it but keeps it shown, and
 * cancelling hides it. It then checks where the image delegate set by the start call looks up
 * bitmaps, and that pause and cancel accept null.
 */
package com.privevia.voice_laucher.utils;

import static org.junit.Assert.*;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.privevia.voice_laucher.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Lottie helper. */
public class LottieAnimUtilTest extends AppTestBase {
    @Test
    public void startShowsAndLoadsItsImagesThenPauseKeepsAndCancelHides() {
        LottieAnimationView anim = new LottieAnimationView(RuntimeEnvironment.getApplication());
        anim.setVisibility(View.GONE);
        LottieAnimUtil.startLottieAnim(anim, "lottie_anim/racording_wave", true);
        assertEquals(View.VISIBLE, anim.getVisibility());
        assertNotNull(anim.getComposition());
        anim.getDrawable().setVisible(true, false); // as when its window shows
        assertTrue(anim.isAnimating());

        LottieAnimUtil.pauseLottieAnim(anim);
        assertFalse(anim.isAnimating());
        assertEquals(View.VISIBLE, anim.getVisibility());
        LottieAnimUtil.cancelLottieAnim(anim);
        assertEquals(View.GONE, anim.getVisibility());

        // The wave has no images: a composition naming two shows where the delegate looks them up.
        String img = "{\"id\":\"%s\",\"w\":1,\"h\":1,\"u\":\"\",\"p\":\"%s.png\"}";
        // Replacing the composition keeps the delegate from startLottieAnim, so lookups still use
        // its folder.
        anim.setComposition(LottieCompositionFactory.fromJsonStringSync("{\"v\":\"5.5.0\",\"fr\":1,\"ip\":0,\"op\":1,\"w\":1,\"h\":1,\"layers\":[],\"assets\":["
                + String.format(img, "a", "own") + "," + String.format(img, "b", "public_x") + "]}", null).getValue());
        ((LottieDrawable) anim.getDrawable()).getBitmapForId("a");
        ((LottieDrawable) anim.getDrawable()).getBitmapForId("b");
        // The own image resolves under the started animation's images folder, and public_x under
        // lottie_animations/public_images. Neither file exists, so each lookup logs its path.
        assertTrue(ShadowLog.getLogsForTag("VoiceLauncher").stream().map(l -> l.msg).toList().containsAll(java.util.List.of(
                "fetchBitmap error : lottie_anim/racording_wave/images/own.png",
                "fetchBitmap error : lottie_animations/public_images/public_x.png")));
        // The test passes only if these calls return normally for a null view.
        LottieAnimUtil.pauseLottieAnim(null);
        LottieAnimUtil.cancelLottieAnim(null);
    }
}
