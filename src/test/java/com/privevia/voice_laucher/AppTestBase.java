package com.privevia.voice_laucher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.airbnb.lottie.LottieTask;
import com.privevia.shell.advertisement.api.AdConfigManager;
import com.privevia.shell.appconfig.AppConfigManager;
import com.privevia.voice_laucher.ui.window.VoiceWindow;
import com.privevia.voice_laucher.utils.WordQueue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Each test gets a fresh application; the app's singletons, built once per JVM, are rebuilt on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void rebuildSingletons() throws Exception {
        LottieTask.EXECUTOR = Runnable::run;
        setStatic(WordQueue.class, "instance", new WordQueue());
        setStatic(VoiceWindow.class, "mWindowShow", false);
        setStatic(VoiceWindow.class, "instance", new VoiceWindow());
        AdConfigManager.setAdOpen(false);
        AppConfigManager.setGdtAdPlaform(false);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
