/*
 * Wraps the caller's Intent in a PendingIntent, creates the channel on Android O and later, and
 * posts the notification under a fixed id.
 */
package com.privevia.assemble.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the app's single notification; a new one replaces the old.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "voice_launcher";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Tapping the notification starts the intent and dismisses the notification.
     */
    public static void sendNotification(Context context, int icon, String title, String text, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // The caller's Intent is changed in place. The flag is needed because an activity started
        // from a notification runs outside any existing activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every call uses request code 0, so an Intent matching an earlier one reuses its
        // PendingIntent, and FLAG_UPDATE_CURRENT swaps in the new extras. FLAG_IMMUTABLE is
        // required from Android 12.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel takes the title passed in as its name. Creating a channel id that
            // already exists does not add a second channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
