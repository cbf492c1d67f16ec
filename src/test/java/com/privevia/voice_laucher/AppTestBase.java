/*
 * Gives every Robolectric test a clean slate of app statics. Before each test it makes Lottie run
 * its tasks inline, replaces the WordQueue and VoiceWindow singletons with new instances through
 * reflection, and switches the ad and ad-platform flags off. Subclasses also get helpers to set a
 * private static, build a speech-result bundle and drain the main looper.
 */
package com.privevia.voice_laucher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import com.airbnb.lottie.LottieTask;
import com.privevia.shell.advertisement.api.AdConfigManager;
import com.privevia.shell.appconfig.AppConfigManager;
import com.privevia.voice_laucher.ui.window.VoiceWindow;
import com.privevia.voice_laucher.utils.WordQueue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each test gets a fresh application; the app's singletons, built once per JVM, are rebuilt on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void rebuildSingletons() throws Exception {
        // Runnable::run makes Lottie tasks run synchronously on the calling thread, so none of
        // them are left running after a test.
        LottieTask.EXECUTOR = Runnable::run;
        setStatic(WordQueue.class, "instance", new WordQueue());
        // mWindowShow is cleared before the new VoiceWindow instance is stored, so the fresh
        // instance starts out not shown.
        setStatic(VoiceWindow.class, "mWindowShow", false);
        setStatic(VoiceWindow.class, "instance", new VoiceWindow());
        AdConfigManager.setAdOpen(false);
        AppConfigManager.setGdtAdPlaform(false);
    }

    /**
     * getDeclaredField finds only fields declared on type itself, not inherited ones, and throws
     * NoSuchFieldException for an unknown name. setAccessible opens private fields, and the null
     * target works because the field is static.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Recognition results as the platform's SpeechRecognizer hands them over, best first. */
    protected static Bundle speech(String... words) {
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putStringArrayList takes an ArrayList, and
        // Arrays.asList returns a fixed-size view of the array.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return bundle;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
