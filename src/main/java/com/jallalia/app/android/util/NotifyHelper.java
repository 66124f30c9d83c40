/*
 * Posts a notification with the caller's title and text that opens FlashActivity when tapped. On
 * API 26 and up a channel is registered and bound to the builder first. Each call posts under the
 * next counter value, so no notification replaces another.
 */
package com.jallalia.app.android.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jallalia.app.android.FlashActivity;
import com.jallalia.app.android.R;

/**
 * Posts a notification that opens the app.
 */
public class NotifyHelper {

	private static final String CHANNEL = "xyt_msg";
	private static int id = 1;

	public static void notify(Context context, String title, String content) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Registering an existing channel id again creates no second channel, so this can run
			// on every call.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, FlashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.launcher).setContentTitle(title).setContentText(content)
				.setAutoCancel(true).setContentIntent(pi);
		nm.notify(id++, builder.build());
	}
}
