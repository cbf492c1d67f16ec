/*
 * Tests ad loading through LionAdManager and MainActivity under Robolectric, judging each outcome
 * from debug messages under the VoiceLauncher tag. Some tests run the main screen against a local
 * ConfigServer and poll until an expected log line appears. The others set the ad switch directly
 * and call LionAdManager with chosen positions and platform flags. Results depend on static state
 * in AdConfigManager, AppConfigManager and ConfigClient.URL, which the tests set themselves.
 */
package com.privevia.voice_laucher;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.privevia.server.ConfigServer;
import com.privevia.shell.advertisement.api.AdConfigManager;
import com.privevia.shell.advertisement.base.LionAdManager;
import com.privevia.shell.api.ConfigClient;
import com.privevia.shell.appconfig.AppConfigManager;
import com.privevia.voice_laucher.env.AdConstant;
import com.privevia.voice_laucher.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Ad loading. */
public class AdTest extends AppTestBase {
    /**
     * Started by mainScreen and stopped after each test so its port is freed.
     */
    private ConfigServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static List<String> log() {
        // The tag must match LogUtil's tag, or no messages are found.
        return ShadowLog.getLogsForTag("VoiceLauncher").stream().map(l -> l.msg).toList();
    }

    private static boolean logged(String start) {
        return log().stream().anyMatch(m -> m.startsWith(start));
    }

    private static void grantGdt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen against a config server answering ads open on Gdt (or 404), until the log shows end. */
    private void mainScreen(boolean answer, String end) throws Exception {
        // Port 0 lets the server take any free port; start() reports that port, and URL is pointed
        // at it.
        server = new ConfigServer(0);
        // When answer is false neither path is set, so both config requests end in ConfigClient's
        // onFail.
        if (answer) server.set("/ad/control", "{\"ad_open\":true}").set("/app/config", "{\"gdt_ad_platform\":true}");
        ConfigClient.URL = "http://127.0.0.1:" + server.start().getPort();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 300 times, sleeping 10 ms and running queued main-looper work each time, so
        // it gives up after about 3 s plus idle time. The sleep gives the background config thread
        // real time to answer.
        for (int i = 0; i < 300 && !logged(end); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Ads open, a screen for LionAdManager. */
    private static Activity open() {
        // Set before the activity is built so load calls pass the ad switch check.
        AdConfigManager.setAdOpen(true);
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void mainScreenLoadsGdtAdWhenConfiguredAndPermitted() throws Exception {
        // VoiceApplication.onCreate passes the ids in the order (TT, Gdt); this checks each lands
        // in the right getter.
        assertEquals(List.of(AdConstant.Gdt.AppId, AdConstant.TT.AppId), List.of(LionAdManager.getAppIdOfGdt(), LionAdManager.getAppIdOfTT()));
        grantGdt();
        mainScreen(true, "onNoAD:");
        // Expects the Gdt path with a no-ad result, and the switch left open by the server's
        // answer.
        assertTrue(log().contains("广点通广告") && logged("onNoAD:") && AdConfigManager.isAdOpen());
    }

    @Test
    public void mainScreenFallsBackToTTWithoutPermissions() throws Exception {
        mainScreen(true, "onError:");
        // Without the three permissions, the Gdt config still leads to the TT fallback message and
        // a TT error.
        assertTrue(log().containsAll(List.of("广点通广告,但权限未给，头条广告作为兜底方案生效", "头条广告")) && logged("onError:"));
    }

    @Test
    public void serverFailureStillLoadsWithAdsClosed() throws Exception {
        // Ads stay closed, so loading ends with the closed-switch log line.
        mainScreen(false, "ad control is not open");
        assertTrue(log().containsAll(List.of("checkAdControl onFail", "ad control is not open")));
        assertFalse(AdConfigManager.isAdOpen());
    }

    @Test
    public void positionsThenFlagChooseTheManager() {
        grantGdt();
        Activity activity = open();
        // Each case lists the Gdt position, TT position, platform flag, expected manager log,
        // expected callback prefix and the position last reported, with - meaning no position.
        // Trace of the second case: removing - gives "g  false …", and splitting on single spaces
        // yields {g, "", false, 广点通广告2, onNoAD:, g}, so the TT position is empty. In the third
        // case the leading space gives an empty Gdt position first.
        for (String c : List.of("g t false 头条广告 onError: t", "g - false 广点通广告2 onNoAD: g", "- t true 头条广告2 onError: t")) {
            String[] p = c.replace("-", "").split(" ");
            ShadowLog.clear();
            // Set for every case because the flag is static and would carry over.
            AppConfigManager.setGdtAdPlaform(Boolean.parseBoolean(p[2]));
            new LionAdManager(activity).setGdtAdPosition(p[0]).setTtAdPosition(p[1]).loadInsertAd();
            assertTrue(c, log().contains(p[3]) && logged(p[4]) && log().stream().anyMatch(m -> m.endsWith("ad position is " + p[5])));
        }
    }

    @Test
    public void splashFinishesWithoutAnAdOrWithAdsClosed() {
        Activity activity = open();
        // A one-element array lets the lambdas increment a counter.
        int[] finished = {0};
        new LionAdManager(activity).setGdtAdPosition("g").loadSplash(new FrameLayout(activity), () -> finished[0]++);
        new LionAdManager(activity).setTtAdPosition("t").loadSplash(new FrameLayout(activity), () -> finished[0]++);
        new LionAdManager(activity).loadSplash(new FrameLayout(activity), () -> finished[0]++); // no position
        AdConfigManager.setAdOpen(false);
        new LionAdManager(activity).loadSplash(null, () -> finished[0]++);
        // Four means every call, including the closed-switch call with a null container, finished
        // its listener before this line, since the test never runs the main looper.
        assertEquals(4, finished[0]);
    }

    @Test
    public void bannerGoesIntoTheContainer() {
        Activity activity = open();
        FrameLayout container = new FrameLayout(activity);
        new LionAdManager(activity).setGdtAdPosition("g").loadBanner(container, 0, 0);
        // Even with no ad served, the container ends with exactly one child.
        assertEquals(1, container.getChildCount());
        assertTrue(logged("onNoAD:"));
    }
}
