/*
 * Checks that the launch notification is posted by the main screen, and again after connectivity
 * and boot-completed broadcasts. Each time, its content intent must target MainActivity. The
 * notifications are cancelled after each check, so every later check sees only a freshly posted
 * one.
 */
package com.privevia.voice_laucher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.privevia.voice_laucher.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launch notification. */
public class NotificationTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Reads the first posted notification, so a notification left over from an earlier step would
     * be checked instead. cancelAll prevents that.
     */
    private void assertPostedAndOpensMain() {
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        nm.cancelAll();
    }

    @Test
    public void postedByMainScreenAndReceiversAndOpensMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertPostedAndOpensMain();
        // Each broadcast is followed by idle so the receivers run on the main looper before the
        // check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertPostedAndOpensMain();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertPostedAndOpensMain();
    }
}
