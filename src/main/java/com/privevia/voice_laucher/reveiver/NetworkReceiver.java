/*
 * Posts a notification when it receives the connectivity change broadcast. The notification shows
 * the app icon, uses the app name as its title, has the text "打开" followed by the app name, and
 * opens MainActivity when tapped. It is the same notification that MainActivity and
 * VoiceLauncherReceiver post.
 */
package com.privevia.voice_laucher.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.NotificationUtil;
import com.privevia.assemble.utils.PackageUtil;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.ui.MainActivity;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d("receiver0 : " + action);
        // Every action is logged at the first log call, but only the connectivity change action
        // gets past this check and posts the notification.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            LogUtil.d("receiver : " + action);
            NotificationUtil.sendNotification(context, R.drawable.ic_launcher, PackageUtil.getAppName(context), "打开" + PackageUtil.getAppName(context),
                    new Intent(context, MainActivity.class));
        }
    }
}
