/*
 * Tests VivoUtil's permission checks against fake content providers. Rows answers a query with the
 * rows whose first column equals the first selection argument. provide registers a Rows provider
 * under an authority with given columns and rows, and the test relies on a later registration for
 * the same authority answering instead of the earlier one. In every check a row value of 0 for
 * this package reads as open, and a missing provider or column reads as closed.
 */
package com.privevia.voice_laucher;

import static org.junit.Assert.*;

import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.privevia.voice_laucher.utils.VivoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** VivoUtil reads this app's rows from the vivo providers. */
public class VivoUtilTest extends AppTestBase {
    private static final String SECURE = "com.iqoo.secure.provider.secureprovider";
    private static final String PERM = "com.vivo.permissionmanager.provider.permission";
    private final Context app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /** Rows filtered by the first selection argument (the package). */
    public static class Rows extends ContentProvider {
        String[] cols;
        Object[][] rows;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(cols);
            for (Object[] row : rows) if (args == null || args[0].equals(row[0])) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void provide(String authority, String[] columns, Object[]... rows) {
        Rows provider = Robolectric.buildContentProvider(Rows.class).create(authority).get();
        provider.cols = columns;
        provider.rows = rows;
    }

    private void row(String authority, String column, int value) {
        // A second row for another app with value 0 shows that a result comes from this package's
        // row only.
        provide(authority, new String[]{"pkgname", column}, new Object[]{pkg, value}, new Object[]{"other.app", 0});
    }

    private boolean overlay() {
        return VivoUtil.isOverLaysPermissionOpen(app);
    }

    @Test
    public void overlayReadsCurrentlmodeThenFallsBackToCurrentmode() {
        assertFalse(overlay());
        // On the secure provider, currentlmode 0 means open and 1 means closed. A provider with
        // only a currentmode column gives closed.
        row(SECURE, "currentlmode", 0);
        assertTrue(overlay());
        row(SECURE, "currentlmode", 1);
        assertFalse(overlay());
        row(SECURE, "currentmode", 0);
        assertFalse(overlay());
        // When the secure provider has no row for this package, the check falls back to
        // currentmode on the permission provider.
        provide(SECURE, new String[]{"pkgname", "currentlmode"}, new Object[]{"other.app", 0});
        row(PERM, "currentmode", 0);
        assertTrue(overlay());
        row(PERM, "currentmode", 1);
        assertFalse(overlay());
    }

    @Test
    public void stateQueriesReadCurrentstate() {
        assertFalse(VivoUtil.isAutoBootPermissionOpen(app));
        // All three state checks read currentstate from the permission provider. A column named
        // state is not read, so the result is closed.
        row(PERM, "currentstate", 0);
        assertTrue(VivoUtil.isBackgroundStartPermissionOpen(app));
        row(PERM, "currentstate", 1);
        assertFalse(VivoUtil.isLockScreenPermissionOpen(app));
        row(PERM, "state", 0);
        assertFalse(VivoUtil.isAutoBootPermissionOpen(app));
    }

    @Test
    public void shortcutAndNotificationListenerMatchThisPackage() {
        String[] columns = {"intent", "shortcutPermission"};
        // The value 16 on another app's row gives false, while 16 on this package's row gives
        // true.
        provide("com.bbk.launcher2.settings", columns, new Object[]{"other.app/.A", 16}, new Object[]{pkg + "/.A", 0});
        assertFalse(VivoUtil.isShortcutPermissionOpen(app));
        provide("com.bbk.launcher2.settings", columns, new Object[]{pkg + "/.A", 16});
        assertTrue(VivoUtil.isShortcutPermissionOpen(app));
        assertFalse(VivoUtil.isNotificationServiceRunning(app));
        // The notification-listener check passes once the secure setting lists a component of this
        // package.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", pkg + "/.L");
        assertTrue(VivoUtil.isNotificationServiceRunning(app));
    }
}
