/*
 * Tests the overlay-permission guide. The tests cover its once-a-day auto start, the settings
 * screen each manufacturer's panel button opens, and the confirm button that appears after a
 * return from settings. They also check that the guide closes itself when overlays are already
 * allowed. Build.MANUFACTURER is a JVM-wide static, so each test sets it before building the
 * guide, and @After restores the value captured when the test instance was created.
 */
package com.privevia.voice_laucher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.privevia.voice_laucher.ui.PermissionActivity;
import com.privevia.voice_laucher.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** Overlay permission guide. */
public class PermissionGuideTest extends AppTestBase {
    private final String maker = Build.MANUFACTURER;

    @After
    public void restoreMaker() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
    }

    private ActivityController<PermissionActivity> guideOn(String manufacturer) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        return Robolectric.buildActivity(PermissionActivity.class).setup();
    }

    /**
     * Returns the intent tryStart sent from a plain host activity, or null when it started
     * nothing.
     */
    private static Intent tryStart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionActivity.tryStart(host);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void tryStartOpensOnceADayUntilGranted() {
        assertEquals(PermissionActivity.class.getName(), tryStart().getComponent().getClassName());
        assertNull(tryStart());
        // A start time 25 hours in the past is more than a day ago, so the guide opens again.
        SharePrefUtil.savePermissionStartTime(System.currentTimeMillis() - 25 * 3600_000L);
        assertNotNull(tryStart());
        SharePrefUtil.setAllPermissionGranted(true);
        // A start time of 0 is far in the past, yet the granted flag alone keeps the guide from
        // opening.
        SharePrefUtil.savePermissionStartTime(0);
        assertNull(tryStart());
    }

    @Test
    public void makerPanelButtonOpensOverlaySetting() {
        // Each pair is a manufacturer string and the id suffix of the panel it should show. The
        // unlisted maker maps to "others", and the upper-case entry shows the match ignores case.
        for (String[] c : new String[][]{{"xiaomi", "xiaomi"}, {"HUAWEI", "huawei"}, {"vivo", "vivo"}, {"oppo", "others"}}) {
            PermissionActivity guide = guideOn(c[0]).get();
            // The maker is the failure message, so a failing case names its manufacturer.
            assertEquals(c[0], View.VISIBLE, guide.findViewById(id(guide, "rl_permission_" + c[1])).getVisibility());
            guide.findViewById(id(guide, "btn_open_permission_" + c[1])).performClick();
            Intent opened = shadowOf(guide).getNextStartedActivity();
            // The vivo panel opens a component in the com.iqoo.secure package. Every other panel
            // opens the system overlay setting for this package.
            if (c[1].equals("vivo")) {
                assertEquals("com.iqoo.secure", opened.getComponent().getPackageName());
            } else {
                assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
                assertEquals("package:" + guide.getPackageName(), opened.getDataString());
            }
        }
    }

    /**
     * Ids are looked up by name because they are built from strings. An unknown name gives 0, so
     * findViewById returns null and the click then throws.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void backFromSettingsConfirmRecordsGranted() {
        ActivityController<PermissionActivity> controller = guideOn("xiaomi");
        View confirm = controller.get().findViewById(R.id.btn_all_permission_granted);
        assertEquals(View.GONE, confirm.getVisibility());
        // Stepping through pause, stop, restart, start and resume acts out a trip to settings and
        // back. The confirm button is only visible after that return.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        assertTrue(SharePrefUtil.isAllPermissionGranted());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void grantedOverlayClosesOnHuaweiAndOthers() {
        // With overlays already allowed, the guide finishes as soon as it is built and records the
        // grant. The flag is cleared before each maker so both cases are checked.
        ShadowSettings.setCanDrawOverlays(true);
        for (String manufacturer : new String[]{"huawei", "oppo"}) {
            SharePrefUtil.setAllPermissionGranted(false);
            assertTrue(guideOn(manufacturer).get().isFinishing());
            assertTrue(SharePrefUtil.isAllPermissionGranted());
        }
    }
}
