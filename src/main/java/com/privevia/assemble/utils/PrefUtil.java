/*
 * Typed read and write overloads over SharedPreferences. Each call looks up the named file through
 * the application context held by VoiceApplication.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privevia.voice_laucher.VoiceApplication;

/**
 * Reads and writes values in private SharedPreferences files named by spName.
 */
public class PrefUtil {

    /**
     * The platform caches SharedPreferences per file name, so repeated lookups return the same
     * instance.
     */
    private static SharedPreferences sp(String spName) {
        return VoiceApplication.getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * A key must be read with the type it was written with. For example, write(spName, k, 5)
     * followed by read(spName, k, 5L) picks the long overload and throws ClassCastException.
     */
    public static boolean read(String spName, String key, boolean def) {
        return sp(spName).getBoolean(key, def);
    }

    public static String read(String spName, String key, String def) {
        return sp(spName).getString(key, def);
    }

    public static int read(String spName, String key, int def) {
        return sp(spName).getInt(key, def);
    }

    public static long read(String spName, String key, long def) {
        return sp(spName).getLong(key, def);
    }

    public static void write(String spName, String key, boolean value) {
        // apply() updates memory at once, so a following read sees the value; the disk write
        // happens in the background and reports no failure.
        sp(spName).edit().putBoolean(key, value).apply();
    }

    public static void write(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    public static void write(String spName, String key, int value) {
        sp(spName).edit().putInt(key, value).apply();
    }

    public static void write(String spName, String key, long value) {
        sp(spName).edit().putLong(key, value).apply();
    }
}
