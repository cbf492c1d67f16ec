/*
 * Drives the main screen's recognition button with raw touch events under Robolectric. Pressing
 * starts listening and shows the recording animation, and releasing hides it. Recognizer results
 * or errors are then fed in through the shadow of the most recently created SpeechRecognizer. The
 * assertions read the result text view and, for a search, the WebView inside the fragment that
 * SearchProcessor adds under its tag.
 */
package com.privevia.voice_laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.privevia.voice_laucher.ui.MainActivity;
import com.privevia.voice_laucher.ui.fragment.WebFragment;
import com.privevia.voice_laucher.utils.SearchProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSpeechRecognizer;


/** Hold-to-talk on the main screen. */
public class VoiceSearchTest extends AppTestBase {

    /**
     * Only ACTION_DOWN is sent, so the button is left held; a test that needs the release sends
     * ACTION_UP itself.
     */
    private MainActivity holdToTalk() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_recog).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        return main;
    }

    @Test
    public void heldButtonAnimatesAndSearchesTheRecognizedWordByItsPrefix() {
        MainActivity main = holdToTalk();
        LottieAnimationView anim = main.findViewById(R.id.lottieAnimationView);
        assertEquals(View.VISIBLE, anim.getVisibility());
        // A non-null composition shows the animation file was actually loaded, not only that the
        // view was made visible.
        assertNotNull(anim.getComposition());
        main.findViewById(R.id.btn_recog).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, anim.getVisibility());

        // Two candidates are offered, and the first one is what the result view must show. The URL
        // checked below is what searching it must load.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(speech("搜索天气", "搜索天"));
        idle();
        assertEquals("搜索天气", ((TextView) main.findViewById(R.id.tv_recog_result)).getText().toString());
        WebFragment web = (WebFragment) main.getSupportFragmentManager().findFragmentByTag(SearchProcessor.mWebFragmentTag);
        assertNotNull(web);
        assertEquals("http://www.baidu.com/s?word=%E5%A4%A9%E6%B0%94",
                shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.progressWebview)).getLastLoadedUrl());
    }

    @Test
    public void recognitionErrorAsksToSpeakAgain() {
        MainActivity main = holdToTalk();
        // The text is read without idling, so it must be set inside the error callback itself.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("识别失败，请您重新说一下", ((TextView) main.findViewById(R.id.tv_recog_result)).getText().toString());
    }
}
