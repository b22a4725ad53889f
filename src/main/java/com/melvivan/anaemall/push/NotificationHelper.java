/*
 * Builds one notification for a push message with a NotificationCompat builder and posts it under
 * an id fixed when the helper is created. show() fills the builder through configureBuilder and
 * then hands it to postNotification, which builds it and calls notify. Tapping or dismissing the
 * notification fires a broadcast to NotificationBroadcast carrying the raw message as a string,
 * plus an ACTION extra of 10 or 11. A static check reports whether this app's own process
 * currently has foreground importance.
 */
package com.melvivan.anaemall.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

import java.util.List;

@SuppressLint("NewApi")
public class NotificationHelper {
    public static boolean enabled;
    int startTime = (int) SystemClock.uptimeMillis();

    private Context context;
    private int notifyId;
    private Notification notification;
    private NotificationManager notificationManager;

    private static final int DEFAULT_FLAGS = Notification.DEFAULT_LIGHTS;

    private NotificationCompat.Builder compatBuilder;
    private Notification.Builder builder;

    /**
     * The builder is created once per helper and reused by every show() call, and notify always
     * uses notifyId, so showing twice through one helper replaces the earlier notification.
     */
    public NotificationHelper(Context context, int notifyId) {
        this.notifyId = notifyId;
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        compatBuilder = new NotificationCompat.Builder(this.context);
    }

    private void configureBuilder(PendingIntent intent, int smallIcon, String ticker, UMessage msg,
                                  boolean sound, boolean vibrate, boolean lights) {
        this.compatBuilder.setSmallIcon(smallIcon);
        this.compatBuilder.setTicker(ticker);
        this.compatBuilder.setContentTitle(msg.title);
        this.compatBuilder.setContentText(msg.text);
        this.compatBuilder.setWhen(System.currentTimeMillis());
        // The sound is a raw resource addressed by its id.
        this.compatBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + com.melvivan.anaemall.R.raw.push_sound));
        this.compatBuilder.setDeleteIntent(createDeleteIntent(context, msg));
        this.compatBuilder.setContentIntent(createContentIntent(context, msg));
        this.compatBuilder.setAutoCancel(true);
        this.compatBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // The bitmask starts empty and gains one flag per true argument. PushIntentService passes
        // sound=false, vibrate=true, lights=false, so only DEFAULT_VIBRATE is set.
        int defaults = 0;
        if (sound) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }

        if (vibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }

        if (lights) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }

        this.compatBuilder.setDefaults(defaults);
    }
    /**
     * The request code comes from the current time cut to int, so pending intents from different
     * notifications usually differ. FLAG_CANCEL_CURRENT cancels any matching intent before
     * creating this one.
     */
    private PendingIntent createContentIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", msg.getRaw().toString());
        intent.putExtra("ACTION", 10);
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The +1 keeps this request code different from the content intent's when both are built in
     * the same millisecond.
     */
    private PendingIntent createDeleteIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", msg.getRaw().toString());
        intent.putExtra("ACTION", 11);
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void show(PendingIntent intent, int smallIcon, String ticker, UMessage msg,
                     boolean sound, boolean vibrate, boolean lights) {
        configureBuilder(intent, smallIcon, ticker, msg, sound, vibrate, lights);
        postNotification();
    }

    /**
     * Keeps the last built notification in a field before posting it under notifyId.
     */
    private void postNotification() {
        this.notification = this.compatBuilder.build();
        this.notificationManager.notify(this.notifyId, this.notification);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    /**
     * Looks for the process whose name equals the package name and returns whether its importance
     * is exactly IMPORTANCE_FOREGROUND. It returns false when the list is null or no process
     * matches.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks returns only the caller's own tasks on newer Android versions. The check
        // reads the importance of this app's process instead.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
