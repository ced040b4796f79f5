/*
 * The registration id and the stopped flag live in the shared preferences "jpush", so they outlive
 * the process. init posts to the main looper, so the id stays empty until that post runs, and once
 * the id is set init does nothing. receiveNotification needs the id and an unstopped push. The
 * opened and dismissed reports reach the receiver through pending intents whose request codes
 * differ by kind.
 */
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.security.SecureRandom;

/**
 * Stands in for JPush's JPushInterface. JPush's service can't be reached from here: registration
 * makes an id of this stand-in's own, and a push comes in through receiveNotification, which shows it
 * and tells the app's receiver as JPush does (a broadcast of ACTION to the app's package).
 */
public class JPushInterface {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_KIND = "cn.jpush.android.KIND";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    public static final String KIND_REGISTER = "register";

    public static final String KIND_ARRIVED = "arrived";

    public static final String KIND_OPENED = "opened";

    public static final String KIND_DISMISSED = "dismissed";

    private static final String TAG = "JPushInterface";

    private static final String CHANNEL = "jpush";

    private static final SecureRandom random = new SecureRandom();

    private static BasicPushNotificationBuilder builder;

    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Registers once; the id arrives later, through the receiver's onRegister. */
    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        if (!getRegistrationID(app).isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = Long.toHexString(random.nextLong() >>> 4);
            store(app).edit().putString("registration_id", id).apply();
            if (debugMode) {
                Log.d(TAG, "registered as " + id);
            }
            app.sendBroadcast(toReceiver(app, KIND_REGISTER).putExtra(EXTRA_REGISTRATION_ID, id));
        });
    }

    /** The registration id, or "" before registration has finished. */
    public static String getRegistrationID(Context context) {
        return store(context).getString("registration_id", "");
    }

    /**
     * Only sets the flag that receiveNotification reads; JPush's stopPush also halts its push
     * service.
     */
    public static void stopPush(Context context) {
        store(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        store(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return store(context).getBoolean("stopped", false);
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }

    /**
     * A notification push from JPush's server, handed in by a test or a person trying the app. It is
     * shown with the default builder and reported to the app's receiver as arrived; tapping it reports
     * it opened, swiping it away dismissed. Nothing arrives while push is stopped or unregistered.
     */
    public static void receiveNotification(Context context, String title, String content, String extras) {
        Context app = context.getApplicationContext();
        if (isPushStopped(app) || getRegistrationID(app).isEmpty()) {
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationId = random.nextInt(Integer.MAX_VALUE);
        message.msgId = Integer.toString(message.notificationId);
        message.notificationTitle = title;
        message.notificationContent = content;
        message.notificationExtras = extras;

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        BasicPushNotificationBuilder look = builder != null ? builder : new BasicPushNotificationBuilder(app);
        android.app.Notification notification = new NotificationCompat.Builder(app, CHANNEL)
                .setSmallIcon(look.statusBarDrawable != 0 ? look.statusBarDrawable : app.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(look.notificationDefaults)
                .setContentIntent(toReceiverLater(app, message, KIND_OPENED))
                .setDeleteIntent(toReceiverLater(app, message, KIND_DISMISSED))
                .build();
        notification.flags |= look.notificationFlags;
        manager.notify(message.notificationId, notification);
        app.sendBroadcast(toReceiver(app, KIND_ARRIVED).putExtra(EXTRA_MESSAGE, message));
    }

    private static PendingIntent toReceiverLater(Context app, NotificationMessage message, String kind) {
        Intent intent = toReceiver(app, kind).putExtra(EXTRA_MESSAGE, message);
        return PendingIntent.getBroadcast(app, (kind + message.notificationId).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Intent toReceiver(Context app, String kind) {
        return new Intent(ACTION).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(EXTRA_KIND, kind);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
