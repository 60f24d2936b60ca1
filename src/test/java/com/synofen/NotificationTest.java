/*
 * Delivers local alarms through AlarmBroadcastReceiver and push messages through
 * MyFirebaseMessagingService, then reads what was posted from the shadow NotificationManager.
 * Before each test the "enableNotification" preference is set to true. Alarms also need the app's
 * process to look cached, and a false preference stops both alarms and pushes. An alarm
 * notification takes its id from the "notification_id" extra and its channel from the intent's
 * category, or "default" when there is none. A push always uses id 0 and the "default" channel,
 * and the title falls back to "Astro".
 */
package com.synofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final NotificationManager mNotificationManager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void enableNotification() {
        setEnableNotification(true);
    }

    private void setEnableNotification(boolean enable) {
        // commit() writes synchronously, so the preference is stored before the code under test
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("enableNotification", enable).commit();
    }

    private void setAppInBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = mApp.getPackageName();
        // A cached process is not in the foreground; setProcesses replaces the shadow's list, so
        // this is the only process the app sees.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private void deliverAlarm(String category) {
        Intent intent = new Intent(mApp, AlarmBroadcastReceiver.class).putExtra("notification_id", 7).putExtra("message", "Your energy is full");
        if (category != null) {
            intent.addCategory(category);
        }
        // The broadcast is only queued on the main looper, and idle() runs the receiver before the
        // test checks anything.
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void deliverPush(RemoteMessage.Notification notification, Map<String, String> data) {
        // setupService creates the service and calls its onCreate; the message is then handed
        // straight to onMessageReceived.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(notification, data));
    }

    private void assertPosted(int id, String channel, String title, String text) {
        // If nothing was posted under this id, getNotification gives null and the next line fails
        // the test with an exception.
        Notification notification = shadowOf(mNotificationManager).getNotification(id);
        assertEquals(channel, notification.getChannelId());
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void alarmPostsLocalNotificationInBackground() {
        setAppInBackground();
        deliverAlarm("event");
        assertPosted(7, "event", "Astro", "Your energy is full");
        // The tap intent must open AppActivity, which is read back from the saved intent inside
        // the PendingIntent.
        assertEquals(AppActivity.class.getName(),
                shadowOf(shadowOf(mNotificationManager).getNotification(7).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushPostsNotification() {
        deliverPush(new RemoteMessage.Notification("New stage", "Stage 12 is open"), Collections.emptyMap());
        assertPosted(0, "default", "New stage", "Stage 12 is open");
        // This checks that the manifest routes the messaging event of this package to
        // MyFirebaseMessagingService.
        Intent delivery = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mApp.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(), mApp.getPackageManager().resolveService(delivery, 0).serviceInfo.name);
    }

    @Test
    public void alarmWithoutCategoryUsesDefaultChannel() {
        setAppInBackground();
        deliverAlarm(null);
        assertPosted(7, "default", "Astro", "Your energy is full");
    }

    @Test
    public void nothingPostedInForegroundOrWhenDisabled() {
        // The process list has not been set yet, so the app counts as foreground and this alarm
        // posts nothing.
        deliverAlarm("event");
        setAppInBackground();
        setEnableNotification(false);
        deliverAlarm("event");
        deliverPush(new RemoteMessage.Notification("New stage", "Stage 12 is open"), Collections.emptyMap());
        assertTrue(shadowOf(mNotificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void pushDataReplacesNotificationPart() {
        // The data payload's title and message take the place of the notification's title and
        // body.
        Map<String, String> data = Map.of("title", "Sale", "message", "Gems at half price");
        deliverPush(new RemoteMessage.Notification("New stage", "Stage 12 is open"), data);
        assertPosted(0, "default", "Sale", "Gems at half price");
        // Cancelling clears id 0, so the next check sees only what the second push posts.
        mNotificationManager.cancelAll();
        // With no notification part and no title in the data, the title falls back to "Astro".
        deliverPush(null, Map.of("message", "Gems at half price"));
        assertPosted(0, "default", "Astro", "Gems at half price");
    }

    @Test
    public void pushWithoutMessageTextPostsNothing() {
        // An empty body is enough to post nothing, even though a title is present.
        deliverPush(new RemoteMessage.Notification("New stage", ""), Collections.emptyMap());
        assertNull(shadowOf(mNotificationManager).getNotification(0));
    }
}
