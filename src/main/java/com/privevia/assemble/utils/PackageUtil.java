/*
 * Thin PackageManager queries: this app's name and version, plus the installed package list and
 * launch intents for other packages.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Queries about this app and installed packages.
 */
public class PackageUtil {

    /**
     * This app's label.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static List<PackageInfo> getAppList(Context context) {
        // Flags of 0 return PackageInfo without activities, permissions or other optional
        // sections. From Android 11 the list holds only packages visible to this app.
        return context.getPackageManager().getInstalledPackages(0);
    }

    /**
     * The package's launch intent, or null when it has none.
     */
    public static Intent getLauncherIntent(Context context, String pkg) {
        return context.getPackageManager().getLaunchIntentForPackage(pkg);
    }

    /**
     * This app's version name, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a failed lookup gives ""; a null versionName is returned as null.
            return "";
        }
    }
}
