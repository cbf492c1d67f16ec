/*
 * Application class that stores the application context first, then initialises the ad managers
 * with the TT and Gdt app ids.
 */
package com.privevia.voice_laucher;

import android.app.Application;
import android.content.Context;

import com.privevia.shell.advertisement.base.LionAdManager;
import com.privevia.voice_laucher.env.AdConstant;

/**
 * The application: holds the application context for the helpers and the floating window, and
 * starts the ad managers.
 */
public class VoiceApplication extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so every helper reading getAppContext() finds it; before
        // onCreate runs, getAppContext() returns null.
        sAppContext = getApplicationContext();
        LionAdManager.init(this, AdConstant.TT.AppId, AdConstant.Gdt.AppId);
    }
}
