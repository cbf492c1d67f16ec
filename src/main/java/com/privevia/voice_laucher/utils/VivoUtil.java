/*
 * Checks, for the running app's own package, whether the device's security and permission-manager
 * content providers report overlay, auto-start, background-start, lock-screen and shortcut
 * permissions as open, and opens the security app's guide screen. Most checks query a provider URI
 * with "pkgname = ?" bound to the package name, move to the first row and read one integer column,
 * where 0 means open. A null cursor, an empty result, a missing column or an exception gives
 * false. The overlay and auto-start checks fall back to a second provider, under different
 * conditions. A separate check reads the secure setting for enabled notification listeners.
 */
package com.privevia.voice_laucher.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.privevia.assemble.utils.LogUtil;

public class VivoUtil {

    public static final String VIVO_PHONE_MANAGER = "com.iqoo.secure";
    private static final String VIVO_SECURE_PERMISSION_ATIVITY = "com.iqoo.secure.MainGuideActivity";

    /**
     * Starts an explicit component with no extras or flags, so the context should be able to start
     * an activity directly. No exception is caught here, so a missing component fails in the
     * caller.
     */
    public static void goPermissionManager(Context context) {
        Intent intent = new Intent();
        intent.setClassName(VIVO_PHONE_MANAGER, VIVO_SECURE_PERMISSION_ATIVITY);
        context.startActivity(intent);
    }

    //查询悬浮窗权限是否打开
    public static boolean isOverLaysPermissionOpen(Context context) {
        // Unlike the other checks, a null context throws here, before the try, instead of turning
        // into false.
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        }

        try {
            String pkgname = context.getPackageName();
            // First source: 0 in the mode column means open. A missing column returns false with
            // no fallback. A null cursor or no matching row moves on to the second provider. Any
            // exception returns false without trying the fallback.
            Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgname};

            Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (null != query) {
                if (query.moveToFirst()) {
                    int allow = query.getColumnIndex("currentlmode");
                    if (allow == -1) {
                        query.close();
                        return false;
                    }

                    int status = query.getInt(allow);
                    query.close();
                    return status == 0;
                } else {
                    query.close();
                    // The cursor is closed before the fallback opens its own query.
                    return getOverLaysPermissionStatus2(context);
                }
            } else {
                return getOverLaysPermissionStatus2(context);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean getOverLaysPermissionStatus2(Context context) {
        try {
            String pkgname = context.getPackageName();
            // Second source for overlays: it treats 0 as open like the first, but a null cursor or
            // no row here is the final answer, false.
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgname};

            Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (null == query) {
                return false;
            }
            if (query.moveToFirst()) {
                // If the column is missing, getColumnIndex gives -1, getInt(-1) throws, the cursor
                // is closed and the catch turns that into false.
                try {
                    int status = query.getInt(query.getColumnIndex("currentmode"));
                    return status == 0;
                } finally {
                    query.close();
                }
            } else {
                query.close();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    //查询自启动权限是否打开
    public static boolean isAutoBootPermissionOpen(Context context) {
        // The fallback here differs from the overlay check: the second provider is tried only when
        // something in this try throws. A null cursor, no row or a missing column returns false
        // directly.
        try {
            String pkgname = context.getPackageName();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/bg_start_up_apps");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgname};

            Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (null == query) {
                return false;
            }
            if (query.moveToFirst()) {
                int allow = query.getColumnIndex("currentstate");
                if (allow == -1) {
                    query.close();
                    return false;
                }

                int status = query.getInt(allow);
                query.close();
                return status == 0;
            } else {
                query.close();
                return false;
            }
        } catch (Exception e) {
            // The fallback has its own catch, so this call still returns a boolean even if it
            // fails too.
            return isAutoBootPermissionOpen2(context);
        }
    }

    public static boolean isAutoBootPermissionOpen2(Context context) {
        try {
            String pkgname = context.getPackageName();
            // Reads the "currentstate" column of this package's row and treats 0 as open; every
            // other outcome is false.
            Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/forbidbgstartappslist");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgname};

            Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (null != query) {
                if (query.moveToFirst()) {
                    int allow = query.getColumnIndex("currentstate");
                    if (allow == -1) {
                        query.close();
                        return false;
                    }

                    int status = query.getInt(allow);
                    query.close();
                    return status == 0;
                } else {
                    query.close();
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }

        // Reached only when the query returned a null cursor, since every other path returns
        // inside the try.
        return false;
    }

    //查询后台弹窗权限是否打开
    public static boolean isBackgroundStartPermissionOpen(Context context) {
        try {
            String pkgname = context.getPackageName();
            // The same pattern applied to background activity starts: 0 in "currentstate" means
            // open, every failure gives false, and there is no fallback.
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgname};

            Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (null != query) {
                if (query.moveToFirst()) {
                    int allow = query.getColumnIndex("currentstate");
                    if (allow == -1) {
                        query.close();
                        return false;
                    }

                    int status = query.getInt(allow);
                    query.close();
                    return status == 0;
                } else {
                    query.close();
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    //查询锁屏显示权限是否打开
    public static boolean isLockScreenPermissionOpen(Context context) {
        boolean result = false;

        try {
            String pkgname = context.getPackageName();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgname};

            Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (null != query) {
                if (query.moveToFirst()) {
                    int allow = query.getColumnIndex("currentstate");
                    if (allow == -1) {
                        query.close();
                        return false;
                    }

                    int status = query.getInt(allow);
                    query.close();
                    return status == 0;
                } else {
                    query.close();
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return result;
    }

    private static boolean isLockScreenPermissionOpen2(Context context) {
        String pkgname = context.getPackageName();
        // Runs the same query against the other provider, but without a try, so an exception from
        // the resolver or cursor reaches the caller instead of becoming false.
        Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/control_locked_screen_action");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgname};

        Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (null != query) {
            if (query.moveToFirst()) {
                int allow = query.getColumnIndex("currentstate");
                if (allow == -1) {
                    query.close();
                    return false;
                }

                int status = query.getInt(allow);
                query.close();
                return status == 0;
            } else {
                query.close();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Scans every row of the launcher favorites table with no selection and stops at the first row
     * whose intent text contains this package name. That row's shortcutPermission value equal to
     * 16 gives true; anything else, or no matching row, gives false. The query itself is outside
     * the try, so a failure there propagates.
     */
    public static boolean isShortcutPermissionOpen(Context context) {
        String pkgName = context.getPackageName();
        boolean hasPermission = false;
        Uri uri =  Uri.parse("content://com.bbk.launcher2.settings/favorites");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if(null != cursor) {
            try {
                // On an empty cursor, isAfterLast is already true, so the loop body never runs and
                // the result stays false.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    int intentIndex = cursor.getColumnIndex("intent");
                    // A missing status column gives index -1, and getInt then throws. The catch
                    // logs this and leaves hasPermission false.
                    int statusIndex = cursor.getColumnIndex("shortcutPermission");
                    int currentStatus = cursor.getInt(statusIndex);
                    String name = cursor.getString(intentIndex);
                    LogUtil.d("currentStatus=" + currentStatus + " intent=" + name);
                    // This is a substring match, so any intent text that contains the package name
                    // counts; rows without intent text are skipped.
                    if(TextUtils.isEmpty(name) || !name.contains(pkgName)) {
                        cursor.moveToNext();
                    } else {
                        hasPermission = currentStatus == 16;
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil.d("e: " + e.getMessage());
            } finally {
                if(null != cursor) {
                    cursor.close();
                }
            }
        }
        if(null == cursor) {
            return false;
        }
        cursor.close();
        return hasPermission;
    }

    /**
     * Reads the whole table with no selection, so only the first row of any package is examined.
     * Its shortcutPermission value of 0 gives true; a missing column, no rows, a null cursor or an
     * exception gives false, and an exception is logged.
     */
    public static boolean isTest(Context context) {
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.abe.highpower.provider/malicelist");
        String[] selectionArgs = new String[]{pkgName};
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if(null != cursor) {
                if(cursor.moveToFirst()) {
                    int statusIndex = cursor.getColumnIndex("shortcutPermission");
                    if(statusIndex == -1) {
                        cursor.close();
                        return false;
                    }
                    int status = cursor.getInt(statusIndex);
                    cursor.close();
                    return status == 0;
                } else {
                    cursor.close();
                    return false;
                }
            }else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.d("e: " + e.getMessage());
            return false;
        }
    }

    /**
     * Logs the first four columns of the first row and returns false on every path, whether it
     * finds a row, finds none or fails. The query is outside the try, so an exception from the
     * resolver is not caught.
     */
    public static boolean isTest2(Context context) {
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.upslide.speedup.provider/speedupwhitelist");
        String[] selectionArgs = new String[]{pkgName};
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if(null != cursor) {
            try {
                if(cursor.moveToFirst()) {
                    // A row with fewer than four columns makes getString throw; that is caught,
                    // logged and the cursor closed.
                    LogUtil.d(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3));
                    cursor.close();
                    return false;
                } else {
                    cursor.close();
                    return false;
                }
            } catch (Exception e) {
                LogUtil.d("e: " + e.getMessage());
                cursor.close();
            }

        }

        return false;
    }

    public static boolean isNotificationServiceRunning(Context context) {
        try {
            // The secure setting holds the enabled listener components as one string, or null when
            // unset. A substring match on the package name decides the result, and any exception
            // gives false.
            String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            String pkgName = context.getPackageName();
            return enabledListeners != null && enabledListeners.contains(pkgName);
        }catch (Exception e){
            return false;
        }
    }
}
