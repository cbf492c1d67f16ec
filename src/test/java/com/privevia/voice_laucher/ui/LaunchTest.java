/*
 * Checks the launcher entry: the package's launch intent resolves to SplashActivity. After
 * create() alone, that activity runs full screen, swallows Back and Home, and logs its statistics
 * event. Exactly one second of main-looper time later, it starts MainActivity and finishes itself.
 */
package com.privevia.voice_laucher.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.privevia.voice_laucher.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Launcher screen. */
public class LaunchTest extends AppTestBase {
    @Test
    public void splashIsFullScreenKeepsBackAndHomeAndOpensMainAfterOneSecond() {
        var app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            assertTrue(splash.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        // The statistics stub logs the event id after a fixed prefix, so only the end of the
        // message is matched.
        assertTrue(ShadowLog.getLogsForTag("VoiceLauncher").stream().anyMatch(l -> l.msg.endsWith("event: app_splash")));

        // 999 ms then 1 ms bracket the delay: nothing is started or finishing at 999, and both
        // happen once the clock reaches 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
