/*
 * Ad-loading interface that hides which platform serves the ads. Its setters return the same
 * manager so they can be chained before a load call.
 */
package com.privevia.shell.advertisement.base;

import android.view.ViewGroup;

/**
 * One ad platform's loader. Set the position and container before calling a load method.
 */
public interface IAdManager {

    IAdManager setLayout(ViewGroup adContainer);

    IAdManager setAdPoisition(String adPoisition);

    void loadInsertAd();

    void loadSplash(SplashAdListener splashAdListener);

    void loadBanner(int width, int height);
}
