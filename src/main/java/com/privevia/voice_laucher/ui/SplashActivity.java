/*
 * Shows a full-screen splash, records an "app_splash" statistics event, and after a 1000 ms delay
 * opens MainActivity and finishes itself. loadSplashAd would instead fill adLayout with a splash
 * ad through TTAdManager and route its onFinish to the same goToMainActivity. The back key is
 * swallowed so the user cannot leave before the redirect.
 */
package com.privevia.voice_laucher.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.shell.advertisement.base.SplashAdListener;
import com.privevia.shell.advertisement.tt.TTAdManager;
import com.privevia.shell.utils.StatisticsUtil;
import com.privevia.voice_laucher.R;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class SplashActivity extends BaseActivity {
    private TTAdNative mTTAdNative;
    private boolean mHasLoaded;
    /**
     * Twenty seconds, in milliseconds.
     */
    private static final int AD_TIME_OUT = 20 * 1000;
    private FrameLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        StatisticsUtil.onEvent(this, "app_splash");
        initView();
         // A no-argument Handler binds to the looper of the calling thread, which here is the main
         // thread, so the redirect runs on the UI thread one second later.
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        },1000);
    }

    private void initView() {
        adLayout = findViewById(R.id.fl_ad_layout);
    }

    /**
     * The ad is drawn into adLayout, so initView must run first or the layout reference would be
     * null; an empty string is passed as the ad position.
     */
    private void loadSplashAd() {
        new TTAdManager(this)
                .setLayout(adLayout)
                .setAdPoisition("")
                .loadSplash(new SplashAdListener() {
            @Override
            public void onFinish() {
                goToMainActivity();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so the default handling, which for back would
        // close the splash, never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * finish removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void goToMainActivity() {
        MainActivity.start(SplashActivity.this);
        finish();
    }

}
