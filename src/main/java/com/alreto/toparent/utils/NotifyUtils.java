/*
 * Builds a high-priority notification channel once in the constructor, then posts single-line
 * notifications through the system NotificationManager. Every post from one instance uses the same
 * channel and the same notifyId, so each call updates the previous entry instead of adding a new
 * one.
 */
package com.alreto.toparent.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts notifications under one channel and one id. Posting again with the same id replaces the
 * previous notification.
 */
public class NotifyUtils {
    private Context context;
    private NotificationManager manager;
    private String channelId;
    private int notifyId;

    public NotifyUtils(Context context, String channelId, String channelName, int notifyId) {
        this.context = context;
        this.channelId = channelId;
        this.notifyId = notifyId;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later drop notifications whose channel does not exist, so the channel is
        // registered here before any post. On older versions the builder's priority and defaults
        // do that job instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * 单行文字通知. sound, vibrate and lights pick the defaults to use; tapping runs pendingIntent
     * and clears the notification.
     */
    public void notify_normal_singline(PendingIntent pendingIntent, int smallIcon, String ticker,
                                       String title, String content, boolean sound, boolean vibrate, boolean lights) {
        // Each enabled flag is ORed in. For example, sound and lights give DEFAULT_SOUND |
        // DEFAULT_LIGHTS. With all three false the value stays 0, and no default sound, vibration
        // or light is requested.
        int defaults = 0;
        if (sound) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= NotificationCompat.DEFAULT_LIGHTS;
        }
        // The channel id passed to the builder must match the one registered in the constructor.
        // setAutoCancel(true) removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        manager.notify(notifyId, builder.build());
    }
}
