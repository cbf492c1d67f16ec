// Stand-in for the maker's statistics service; the real service is not rebuilt, events are only logged.
package com.privevia.shell.utils;

import android.content.Context;

import com.privevia.assemble.utils.LogUtil;

/**
 * Records app events; here it logs them.
 */
public class StatisticsUtil {

    public static void onEvent(Context context, String eventId) {
        LogUtil.d("statistics event: " + eventId);
    }
}
