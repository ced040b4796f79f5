/*
 * Plain settings that receiveNotification reads; the constructor ignores its context.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stands in for JPush's BasicPushNotificationBuilder: how JPushInterface shows a notification push.
 */
public class BasicPushNotificationBuilder {

    /** The status bar icon; 0 takes the app's icon. */
    public int statusBarDrawable;

    /** Added to the notification's flags. */
    public int notificationFlags;

    /** The notification's defaults (sound, vibration, lights). */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
