/*
 * Chooses, per load call, between the two ad platform managers (GdtAdManager and TTAdManager) and
 * forwards interstitial, banner and splash requests to the chosen one. The static init stores the
 * app ids, copies them into AdConfigManager and initializes TTAdManagerHolder, and the static
 * getters fall back to AdConfigManager when a stored id is empty. Each instance reads the platform
 * flag once, in its constructor. Callers set positions through the chained setters before calling
 * a load method. Each load method checks the global ad switch, builds a fresh manager and passes
 * it the position that belongs to that manager's platform.
 */
package com.privevia.shell.advertisement.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privevia.assemble.permission.PermissionUtil;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.shell.advertisement.api.AdConfigManager;
import com.privevia.shell.advertisement.gdt.GdtAdManager;
import com.privevia.shell.advertisement.tt.TTAdManager;
import com.privevia.shell.advertisement.tt.TTAdManagerHolder;
import com.privevia.shell.appconfig.AppConfigManager;

public class LionAdManager {

    /**
     * Shared by all instances and empty until init runs; the getters below treat empty or null as
     * unset.
     */
    private static String APPID_TT = "";
    private static String APPID_GDT = "";
    private Activity mContext;
    /**
     * Fixed at construction, so permissions granted later do not switch this instance to Gdt.
     */
    private boolean isGdtPlaform;
    private String mGdtAdPosition;
    private String mTtAdPosition;
    /**
     * Replaced by every load call, so it only ever holds the manager of the most recent request.
     */
    private IAdManager mAdManager;

    /**
     * 初始化广告管理器
     * 若为空，则接口默认通过AdConfigManager返回
     *
     * @param appIdTT  头条广告APPID
     * @param appIdGdt 广点通广告APPID
     */
    public static void init(Context appcontext, String appIdTT, String appIdGdt) {

        // Passing null or an empty string here makes the matching getter return the
        // AdConfigManager value instead.
        APPID_TT = appIdTT;
        APPID_GDT = appIdGdt;

        AdConfigManager.setAppIdOfGdt(APPID_GDT);
        AdConfigManager.setAppIdOfTT(APPID_TT);

        TTAdManagerHolder.init(appcontext);


    }


    /**
     * Returns the id given to init unless it is null or empty. TextUtils.isEmpty covers both
     * cases.
     */
    public static String getAppIdOfTT() {
        if (TextUtils.isEmpty(APPID_TT))
            return AdConfigManager.getAppIdOfTT();
        else return APPID_TT;
    }

    public static String getAppIdOfGdt() {
        if (TextUtils.isEmpty(APPID_GDT))
            return AdConfigManager.getAppIdOfGdt();
        else return APPID_GDT;

    }


    public LionAdManager(Activity context) {
        this.mContext = context;
        // Must run after mContext is assigned, because the permission check reads it.
        isGdtPlaform = isGdtAdPlaform();

    }

    /**
     * A Gdt configuration is downgraded to false when any required runtime permission is missing,
     * so the TT platform is used instead.
     */
    boolean isGdtAdPlaform() {
        boolean isGdt = AppConfigManager.isGdtAdPlaform();

        // Runtime permissions exist only from API 23 (M). On older versions the configured flag is
        // returned unchanged.
        if (isGdt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three permissions must be granted. If even one is missing, the method returns
            // false.
            boolean allPermissionGranted = PermissionUtil.isPermissionGranted(mContext, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!allPermissionGranted) {
                LogUtil.d("广点通广告,但权限未给，头条广告作为兜底方案生效");
                return false;
            }
        }
        return isGdt;
    }

    public LionAdManager setGdtAdPosition(String gdtAdPosition) {
        mGdtAdPosition = gdtAdPosition;
        return this;
    }


    public LionAdManager setTtAdPosition(String ttAdPosition) {
        mTtAdPosition = ttAdPosition;
        return this;
    }

    /**
     * 插屏广告,默认根据配置，自己决定播哪个平台广告
     */
    public void loadInsertAd() {
        // Checked before any manager is created, so a closed switch leaves mAdManager holding its
        // previous value.
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            return;
        }
        mAdManager = createAdManager();
        // With no position set there is no manager, and nothing to load.
        if (mAdManager == null)
            return;
        LogUtil.d("loadInsertAd...");
        // The position is the one of the platform whose manager createAdManager returned.
        String adPosition = mAdManager instanceof GdtAdManager ? mGdtAdPosition : mTtAdPosition;
        LogUtil.d("loadInsertAd isGdtPlaform:" + isGdtPlaform + ", ad position is " + adPosition);
        mAdManager
                .setAdPoisition(adPosition)
                .loadInsertAd();
    }

    /**
     * banner广告,默认根据配置，自己决定播哪个平台广告
     */
    public void loadBanner(ViewGroup adContainer, int width, int height) {
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            return;
        }
        mAdManager = createAdManager();
        if (mAdManager == null)
            return;
        LogUtil.d("loadBanner...");
        String adPosition = mAdManager instanceof GdtAdManager ? mGdtAdPosition : mTtAdPosition;
        LogUtil.d("loadBanner isGdtPlaform:" + isGdtPlaform + ", ad position is " + adPosition);
        mAdManager.setAdPoisition(adPosition)
                .setLayout(adContainer)
                .loadBanner(width, height);

    }

    /**
     * 开屏广告，默认根据配置，自己决定播哪个平台广告
     */
    public void loadSplash(ViewGroup adContainer, SplashAdListener splashAdListener) {
        if (!AdConfigManager.isAdOpen()) {
            LogUtil.d("ad control is not open");
            // The listener is still told to finish, so the caller does not wait for a splash that
            // will never come.
            if (splashAdListener != null)
                splashAdListener.onFinish();
            return;
        }
        mAdManager = createAdManager();
        if (mAdManager == null) {
            // No ad to show, so the caller moves past the splash screen.
            if (splashAdListener != null)
                splashAdListener.onFinish();
            return;
        }
        LogUtil.d("loadSplash...");
        String adPosition = mAdManager instanceof GdtAdManager ? mGdtAdPosition : mTtAdPosition;
        LogUtil.d("loadSplash isGdtPlaform:" + isGdtPlaform + ", ad position is " + adPosition);
        mAdManager
                .setAdPoisition(adPosition)
                .setLayout(adContainer)
                .loadSplash(splashAdListener);


    }

    /**
     * 构建广告，根据配置动态决策
     */
    private IAdManager createAdManager() {

        // Both positions are logged because together they decide which manager is built below.
        LogUtil.d("createAdManager mTtAdPosition:" + mTtAdPosition + ",mGdtAdPosition:" + mGdtAdPosition);

        IAdManager adManager = null;

        // When both positions are set, the platform flag decides. When only one is set, that
        // platform is used whatever the flag says. With neither set, no manager is created and
        // null is returned, and the load methods load nothing.
        if (!TextUtils.isEmpty(mTtAdPosition) && !TextUtils.isEmpty(mGdtAdPosition))
            if (isGdtPlaform) {
                adManager = new GdtAdManager(mContext);
                LogUtil.d("广点通广告");
            } else {

                adManager = new TTAdManager(mContext);
                LogUtil.d("头条广告");
            }
        else if (TextUtils.isEmpty(mTtAdPosition) && !TextUtils.isEmpty(mGdtAdPosition)) {
            adManager = new GdtAdManager(mContext);
            LogUtil.d("广点通广告2");
        } else if (!TextUtils.isEmpty(mTtAdPosition) && TextUtils.isEmpty(mGdtAdPosition)) {
            adManager = new TTAdManager(mContext);
            LogUtil.d("头条广告2");
        }


        return adManager;
    }


}
