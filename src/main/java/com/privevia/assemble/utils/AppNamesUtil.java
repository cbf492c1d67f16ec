/*
 * Turns a package name into the label shown for that app, falling back to the package name itself.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up an installed app's display name.
 */
public class AppNamesUtil {

    /**
     * The app's label, or the package name when the package is not found.
     */
    public static String getName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags of 0 request the basic ApplicationInfo, which is enough to load the label.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
