/*
 * Checks runtime permissions and requests only the ones still missing, always under one fixed
 * request code.
 */
package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtil {
    /**
     * This code is returned to the activity's permission-result callback; every request made here
     * uses it.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * Requests the permissions not granted yet; does nothing when all are granted.
     */
    public static void requestPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Duplicates collapse into one entry; for example, {CAMERA, CAMERA} with the camera
            // permission denied asks for it once.
            if (!isPermissionGranted(activity, permission) && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        // An empty input array, or every permission already granted, makes no request, so no
        // result callback follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * True when every given permission is granted.
     */
    public static boolean isPermissionGranted(Context context, String... permissions) {
        // Returns false at the first denied permission; with no permissions passed, it returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
