/*
 * Reports and logs whether the app may draw over other apps, which adding VoiceWindow's overlay
 * requires. Settings.canDrawOverlays exists only from API 23, hence the annotation.
 */
package com.privevia.voice_laucher.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.privevia.assemble.utils.LogUtil;

public class PermissionGuideUtil {

    /**
     * 是否获得浮窗权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isOverLaysGranted(Context context) {
        boolean granted = Settings.canDrawOverlays(context);
        LogUtil.d("PermissionGuideUtil isOverLaysGranted:" + granted);
        return granted;
    }
}
