/*
 * Fetches the ad switch from the config server's /ad/control path, stores it process-wide, then
 * passes it to the caller.
 */
package com.privevia.shell.advertisement.api;

import com.privevia.shell.advertisement.api.domain.AdControlDO;
import com.privevia.shell.api.ConfigClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the config server whether ads are open and stores the answer in AdConfigManager.
 */
public class AdApi {

    public interface ApiAdControlCallBack {
        void onSuccess(AdControlDO acdo);

        void onFail();
    }

    /**
     * The callback is called on the main thread; a failure leaves the ad switch as it was.
     */
    public void getAdControl(final ApiAdControlCallBack callBack) {
        ConfigClient.get("/ad/control", new ConfigClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // A missing or non-boolean ad_open throws before setAdOpen, so the stored switch
                // is untouched and ConfigClient calls onFail.
                boolean adOpen = answer.getBoolean("ad_open");
                AdConfigManager.setAdOpen(adOpen);
                // The stored switch is updated first, so inside the callback isAdOpen() already
                // matches the answer.
                callBack.onSuccess(new AdControlDO(adOpen));
            }

            @Override
            public void onFail() {
                callBack.onFail();
            }
        });
    }
}
