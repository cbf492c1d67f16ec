/*
 * Holds two static string keys, one for each named service, for other code to read.
 */
package com.privevia.voice_laucher.env;

public class Constants {
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    public static final String UMENG_KEY = "YOUR_UMENG_KEY";
}
