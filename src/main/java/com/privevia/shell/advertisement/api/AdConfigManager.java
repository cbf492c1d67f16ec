/*
 * Static holders for the ad platforms' app ids and the ad on/off switch. The ad loaders read them,
 * and AdApi writes the switch.
 */
package com.privevia.shell.advertisement.api;

/**
 * Process-wide ad settings: the platforms' app ids and the ad switch, which stays closed until
 * the ad control answers that ads are open.
 */
public class AdConfigManager {

    private static String sAppIdOfGdt = "";
    private static String sAppIdOfTT = "";
    /**
     * Every TTAdManager load method reads this when called, so a change applies to the next load,
     * not to loads already running.
     */
    private static boolean sAdOpen = false;

    public static void setAppIdOfGdt(String appId) {
        sAppIdOfGdt = appId;
    }

    public static void setAppIdOfTT(String appId) {
        sAppIdOfTT = appId;
    }

    public static String getAppIdOfGdt() {
        return sAppIdOfGdt;
    }

    public static String getAppIdOfTT() {
        return sAppIdOfTT;
    }

    public static boolean isAdOpen() {
        return sAdOpen;
    }

    public static void setAdOpen(boolean adOpen) {
        sAdOpen = adOpen;
    }
}
