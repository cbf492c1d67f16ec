/*
 * Single-method callback that lets a splash screen move on.
 */
package com.privevia.shell.advertisement.base;

/**
 * Told when a splash ad is over, whether or not an ad was shown.
 */
public interface SplashAdListener {

    void onFinish();
}
