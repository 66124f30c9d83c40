package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (not served by the registry): no push service runs. It keeps
 * whether push is stopped, the alias and tags last set, and a registration id made on this device.
 * A test hands it a notification push ({@link #deliverNotification}), which it shows and
 * broadcasts to the app as the SDK does.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static boolean stopped = false;
    private static int notificationId = 1;
    public static String alias;
    public static Set<String> tags;

    /**
     * Does nothing here, unlike JPush, where debug mode turns on the SDK's log output.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * No push service starts and nothing registers with JPush's servers, unlike the SDK's init.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /**
     * A fixed id made from the package name's hash; the SDK returns the id its server issued,
     * empty until registration finishes.
     */
    public static String getRegistrationID(Context context) {
        return "standin-" + context.getPackageName().hashCode();
    }

    /**
     * Alias and tags are only kept and the callback is never called, unlike the SDK, which sends
     * them to its server and reports the outcome to the callback.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
    }

    /**
     * A notification push arriving (nothing while push is stopped): the SDK shows it with the app's
     * icon (tapping it broadcasts NOTIFICATION_OPENED) and broadcasts NOTIFICATION_RECEIVED, both
     * with the push's title, text and extras (a JSON object as text) to the app's receivers.
     */
    public static void deliverNotification(Context context, String title, String alert, String extras) {
        if (stopped) {
            return;
        }
        int id = notificationId++;
        Intent received = new Intent(ACTION_NOTIFICATION_RECEIVED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras).putExtra(EXTRA_NOTIFICATION_ID, id);
        Intent opened = new Intent(received).setAction(ACTION_NOTIFICATION_OPENED);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "jpush");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(alert).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, builder.build());
        context.sendBroadcast(received);
    }
}
