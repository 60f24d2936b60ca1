/*
 * Turns an incoming Firebase Cloud Messaging message into a local notification, but only when the
 * "enableNotification" preference read through Tray's AppPreferences is true. The title starts as
 * the app name and the body as null. The notification part of the message is read first, then the
 * data map's "title" and "message" entries, so a non-empty data value overrides the notification
 * value. A notification is posted only if a non-empty body results, and tapping it opens
 * AppActivity.
 */
package com.synofen;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.synofen.Astro.R;

import java.util.Map;

import net.grandcentrix.tray.AppPreferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Firebase/Messaging/Notification";

    /**
     * Never changed in this class, so every logDebug call here prints nothing.
     */
    private boolean mDebugLog = false;
    private static final String TRKEY_ENABLE_NOTIFICATION = "enableNotification";

    private void logDebug(String tag, String msg) {
        if (mDebugLog) {
            Log.d(tag, msg);
        }
    }

    /**
     * Called when message is received. When the app is in the foreground, incoming messages are passed directly to this
     * callback method. In background, the notification will be managed by Firebase SDK.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logDebug(TAG, "MyFirebaseMessagingService::onMessageReceived: " + remoteMessage);
        // Only reported in the debug log before sending; it does not affect which title or body is
        // shown.
        boolean notificationFlag = false;
        String title = getString(R.string.app_name);
        String message = null;

        // Check if notification is enabled
        AppPreferences appPreferences = new AppPreferences(getBaseContext());
        // If the key was never stored, the default false keeps notifications off.
        boolean enableNotification = appPreferences.getBoolean(TRKEY_ENABLE_NOTIFICATION, false);
        if (enableNotification) {
            logDebug(TAG, "Notification is enabled. start to send notification");

            if (remoteMessage.getNotification() != null) {
                // This notification was sent from Firebase Console
                notificationFlag = true;
                logDebug(TAG, "This is notification message (Sent from Firebase Console): " + remoteMessage.getNotification());
                String msgTitle = remoteMessage.getNotification().getTitle();
                // Null or empty titles are skipped so the app-name fallback stays in place.
                if (msgTitle != null && msgTitle.length() > 0) {
                    title = msgTitle;
                }
                String msgBody = remoteMessage.getNotification().getBody();
                if (msgBody != null && msgBody.length() > 0) {
                    message = msgBody;
                }
            }
            // Checked after the notification part so data wins: notification title "A" with data
            // title "B" shows "B", while notification body "X" with no data "message" keeps "X".
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                // This message includes Notification message including Data
                logDebug(TAG, "This message includes Data: " + remoteMessage.getData());
                String msgTitle = remoteMessage.getData().get("title");
                if (msgTitle != null && msgTitle.length() > 0) {
                    title = msgTitle;
                }
                String msgBody = remoteMessage.getData().get("message");
                if (msgBody != null && msgBody.length() > 0) {
                    message = msgBody;
                }
            }
            // Without a body nothing is posted even when a title exists, for example a data-only
            // message carrying just "title".
            if (message == null || message.length() <= 0) {
                logDebug(TAG, "Message Data Error: message body is missing");
            }
            else {
                logDebug(TAG, "sendNotification title: " + title + ", message: " + message + ", notificationFlag: " + notificationFlag);
                sendNotification(title, message);
            }
        }
        else {
            logDebug(TAG, "Notification is disabled. skip to send notification");
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     @param messageBody FCM message body received.
     @param title FCM message title received.
     */
    private void sendNotification(String title, String messageBody) {
        // Launch activity when a user taps on the notification.
        Intent intent = new Intent(this, AppActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, later calls reuse the same PendingIntent
        // and update its extras instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        // The default notification sound is set on the builder, so each posted notification plays
        // it.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Build Notification
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_notify)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.notify_icon))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Fire notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each new notification replace the previous one still shown instead
        // of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
