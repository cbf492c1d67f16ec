/*
 * Posts the same notification as NetworkReceiver and MainActivity on every broadcast it receives,
 * whatever the action. The notification shows the app icon and name, has the text "打开" plus the
 * name, and opens MainActivity. The action is only logged and never checked.
 */
package com.privevia.voice_laucher.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.NotificationUtil;
import com.privevia.assemble.utils.PackageUtil;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.ui.MainActivity;

public class VoiceLauncherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("receiver : " + intent.getAction());
        NotificationUtil.sendNotification(context, R.drawable.ic_launcher, PackageUtil.getAppName(context), "打开" + PackageUtil.getAppName(context),
                new Intent(context, MainActivity.class));
    }
}
