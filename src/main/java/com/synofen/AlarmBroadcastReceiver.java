/*
 * Posts a local notification when an alarm broadcast arrives, but only if the app's process is not
 * in the foreground and the stored notification preference is enabled. The channel comes from the
 * intent's first category, falling back to the default channel resource, and the notification id
 * and text come from intent extras. Tapping the notification opens AppActivity and dismisses it.
 */
package com.synofen;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.synofen.Astro.R;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "Notification";

    // Preferences
    private static final String TRKEY_ENABLE_NOTIFICATION    = "enableNotification";

    /**
     * Left false, so logDebug prints nothing.
     */
    private boolean mDebugLog = false;

    private void logDebug(String tag, String msg)	{ if (mDebugLog) { Log.d(tag, msg); } }

    @Override
    public void onReceive(Context context, Intent intent) {
        logDebug(TAG, "AlarmBroadcastReceiver::onReceive");

        // The foreground check comes first, so the preference store is not read when the
        // notification would be skipped anyway.
        if (isAppInForeground(context)) {
            logDebug(TAG, "This app is foreground. Skip notification");
            return;
        }

        AppPreferences prefs = new AppPreferences(context);
        // A missing preference counts as disabled, so nothing is posted until it has been stored
        // as true.
        boolean enableNotification = prefs.getBoolean(TRKEY_ENABLE_NOTIFICATION, false);
        if (enableNotification) {
            logDebug(TAG, "Notification is enabled. start to send notification");
        } else {
            logDebug(TAG, "Notification is disabled. skip to send notification");
            return;
        }

        // The first category, if any, is used as the channel id
        String notificationChannelId = context.getString(R.string.default_notification_channel_id);
        // getCategories returns a Set, whose iteration order is not defined, so with several
        // categories which one becomes the channel is not fixed.
        if (intent.getCategories() != null) {
            for (String value : intent.getCategories()) {
                notificationChannelId = value;
                break;
            }
        }
        // With no extra the id is 0, so such notifications replace one another instead of
        // stacking.
        int notificationId = intent.getIntExtra("notification_id", 0);

        String message = intent.getStringExtra("message");

        logDebug(TAG, "Send notification channel: " + notificationChannelId + " message: " + message);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // that opens AppActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context.getApplicationContext(), AppActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context, notificationChannelId)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)

                // Set the small icon
                // Set the notification color
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setColor(ContextCompat.getColor(context, R.color.notify_icon))

                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)

                // Dismiss notification once the user touches it.
                .setAutoCancel(true)

                // Finally, build the notification!
                .build();

        // Posting with an id already showing replaces that notification.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * True only when a process named like the package has IMPORTANCE_FOREGROUND; any other
     * importance, or no matching process, returns false.
     */
    private boolean isAppInForeground(Context context){
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.processName.equals(context.getPackageName())){
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    logDebug(TAG, "This app is foreground.");
                    return true;
                }
                logDebug(TAG, "This app is background.");
                return false;
            }
        }
        logDebug(TAG, "This app is not found.");
        return false;
    }
}
