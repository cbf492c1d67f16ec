/*
 * Holds ad identifiers for two networks, each in its own nested interface with an app id, a splash
 * position and an insert ad position; MainActivity reads both insert positions when it loads an
 * ad.
 */
package com.privevia.voice_laucher.env;

public class AdConstant {
    public interface TT {
        String AppId = "YOUR_TT_APP_ID";
        String POSITION_SPLASH = "";
        String POSITION_INSERT_AD = "YOUR_TT_INSERT_AD_POSITION";
    }

    public interface Gdt {
        String AppId = "YOUR_GDT_APP_ID";
        String POSITION_SPLASH = "";
        String POSITION_INSERT_AD = "YOUR_GDT_INSERT_AD_POSITION";
    }
}
