package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.freshchat.consumer.sdk.common.DataStore;
import com.freshchat.consumer.sdk.util.FaqOptionsUtils;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Stands in for Freshchat's Freshchat. The support service can't be reached from here: the FAQs
 * come from the stand-in's own store (DataStore), shown by the SDK's CategoryListActivity; the push
 * token is kept in that store; a support message handed in through FCM is shown as a notification.
 */
public class Freshchat {

    private final Context context;

    private Freshchat(Context context) {
        this.context = context;
    }

    public static Freshchat getInstance(Context context) {
        return new Freshchat(context.getApplicationContext());
    }

    public static void showFAQs(Context context, FaqOptions faqOptions) {
        Intent intent = new Intent().setClassName(context, "com.freshchat.consumer.sdk.activity.CategoryListActivity")
                .putExtras(FaqOptionsUtils.toBundle(faqOptions));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return "freshchat_user".equals(remoteMessage.getData().get("source"));
    }

    public void setPushRegistrationToken(String token) {
        DataStore.getInstance(context).setPushRegistrationToken(token);
    }

    public void handleFcmMessage(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("freshchat", "Support", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Title and text fall back to the app's label and the data "body" when the message has no
        // notification part; no content intent is set, so a tap only dismisses it, where
        // Freshchat's notification opens the conversation.
        manager.notify("freshchat", 0, new NotificationCompat.Builder(context, "freshchat")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notification != null ? notification.getTitle() : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(notification != null ? notification.getBody() : remoteMessage.getData().get("body"))
                .setAutoCancel(true)
                .build());
    }
}
