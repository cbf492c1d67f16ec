/*
 * Identifies the device maker by comparing Build.MANUFACTURER, ignoring case, with the lower-case
 * names held here, and logs the raw value on each check. VoiceWindow uses the vivo and oppo names
 * to pick its overlay window type.
 */
package com.privevia.voice_laucher.utils;

import android.os.Build;

import com.privevia.assemble.utils.LogUtil;

/**
 * 描述：系统厂商相关
 */
public class OsUtil {

    /**
     * Kept lower case. Callers compare with equalsIgnoreCase, so a reported value of Xiaomi or
     * XIAOMI still matches.
     */
    public static final String MANUFACTOR_HUAWEI = "huawei";
    public static final String MANUFACTOR_XIAOMI = "xiaomi";
    public static final String MANUFACTOR_VIVO = "vivo";
    public static final String MANUFACTOR_OPPO = "oppo";

    /**
     * 是否是vivo厂商
     */
    public static boolean isVivo() {
        LogUtil.d("isVivo:" + Build.MANUFACTURER);
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTOR_VIVO);
    }

    /**
     * 是否是oppo厂商
     */
    public static boolean isOppo() {
        LogUtil.d("isOppo:" + Build.MANUFACTURER);
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTOR_OPPO);
    }

    /**
     * 是否是xiaomi厂商
     */
    public static boolean isXiaomi() {
        LogUtil.d("isXiaomi:" + Build.MANUFACTURER);
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTOR_XIAOMI);
    }

    public static boolean isHuawei() {
        LogUtil.d("isHuawei:" + Build.MANUFACTURER);
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTOR_HUAWEI);
    }
}
