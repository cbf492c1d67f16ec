/*
 * Fetches /app/config and stores its gdt_ad_platform flag in AppConfigManager, using
 * ConfigClient's threading.
 */
package com.privevia.shell.appconfig;

import com.privevia.assemble.utils.LogUtil;
import com.privevia.shell.api.ConfigClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app config from the config server into AppConfigManager.
 */
public class AppConfigApi {

    /**
     * A failure is only logged and leaves the config as it was.
     */
    public void loadAppConfig() {
        ConfigClient.get("/app/config", new ConfigClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // A missing or non-boolean gdt_ad_platform throws, which leads to onFail and
                // leaves the flag as it was.
                AppConfigManager.setGdtAdPlaform(answer.getBoolean("gdt_ad_platform"));
            }

            @Override
            public void onFail() {
                LogUtil.d("loadAppConfig onFail");
            }
        });
    }
}
