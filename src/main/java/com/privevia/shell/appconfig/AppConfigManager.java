/*
 * Static holder of the single app config flag, written by AppConfigApi and read when an ad
 * platform is chosen.
 */
package com.privevia.shell.appconfig;

/**
 * Process-wide app config; Gdt is not the ad platform until the config says so.
 */
public class AppConfigManager {

    private static boolean sGdtAdPlaform = false;

    public static boolean isGdtAdPlaform() {
        return sGdtAdPlaform;
    }

    public static void setGdtAdPlaform(boolean gdtAdPlaform) {
        sGdtAdPlaform = gdtAdPlaform;
    }
}
