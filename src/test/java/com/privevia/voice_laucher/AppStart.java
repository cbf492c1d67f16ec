/*
 * Launches the app by hand under Robolectric and prints each stage instead of asserting. It starts
 * a local ConfigServer on port 0 with bodies for the ad and app config paths, points
 * ConfigClient.URL at the port it reports, and builds the splash screen. After one simulated
 * second it builds whichever activity the splash started, using the same intent, then prints the
 * main screen's search labels and recent-word tags, every screen opened over it, and ad-related
 * log lines. ConfigClient.URL is set before the splash is built, and the server is stopped last.
 */
package com.privevia.voice_laucher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.server.ConfigServer;
import com.privevia.shell.api.ConfigClient;
import com.privevia.voice_laucher.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start (README), not a test: launches the app as its users do under the Robolectric host,
 * with the config server stand-in on this machine, and prints the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer(0).set("/ad/control", "{\"ad_open\":true}")
                .set("/app/config", "{\"gdt_ad_platform\":false}").start();
        ConfigClient.URL = "http://127.0.0.1:" + server.getPort();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash shown: " + splash.getClass().getSimpleName());
        // Advances the main looper clock by one second and runs the tasks that fall due. If the
        // splash has started nothing by then, next is null and the next line throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 1 s: splash finished=" + splash.isFinishing() + ", started " + next.getComponent().getShortClassName());
        // The class is resolved from the started component, so the test follows whatever screen
        // the splash chose. The intent is passed in so its extras reach that screen.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A real sleep gives other threads time to post work to the main looper. The idle call
        // then runs what they posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Main screen: search button '" + ((TextView) main.findViewById(R.id.btn_search)).getText()
                + "', hint '" + ((TextView) main.findViewById(R.id.et_search)).getHint() + "'");
        ViewGroup tags = main.findViewById(R.id.flowLayout);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.append(" [").append(((TextView) tags.getChildAt(i)).getText()).append("]");
        }
        System.out.println("Tags:" + words);
        Intent opened;
        // Each getNextStartedActivity call removes one intent, so the loop drains them in order
        // until null. An intent without a component is printed by its action.
        while ((opened = shadowOf(main).getNextStartedActivity()) != null) {
            System.out.println("Opened over it (front first): " + (opened.getComponent() != null ? opened.getComponent().getShortClassName() : opened.getAction()));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VoiceLauncher")) {
            // Only log lines under the VoiceLauncher tag whose text contains one of these
            // substrings are printed.
            if (item.msg.contains("Ad") || item.msg.contains("广告") || item.msg.contains("onNoAD") || item.msg.contains("onError")) {
                System.out.println("Ad log: " + item.msg);
            }
        }
        // Reached only if nothing above throws; an exception leaves the server running.
        server.stop();
    }
}
