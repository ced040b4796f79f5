/*
 * Receives Firebase Cloud Messaging callbacks. Freshchat messages go to the Freshchat SDK. Other
 * messages that carry a Base64 "msg" data field are decoded and passed to
 * CommonUtils.parsePushMessage. New registration tokens are kept in AppConstants.pushToken, saved
 * through PreferenceHelper and sent to Freshchat. A private helper builds a local notification on
 * a fixed channel id, and on Android O and later it creates that channel first.
 */
package com.zendevo.apppush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.util.CommonUtils;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {
    private final String TAG = "FCMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //接收payload数据
        Logger.debug(TAG, "data:" + remoteMessage.getData());

        //Fresh Chat handle push messages
        if (remoteMessage.getData() != null && remoteMessage.getData().get("source") != null && remoteMessage.getData().get("source").equals("freshchat_user")) {
            if (Freshchat.isFreshchatNotification(remoteMessage)) {
                Freshchat.getInstance(this).handleFcmMessage(remoteMessage);
                return;
            }
        }

        // Data-only messages have no notification part, so title and body are logged as null.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Logger.debug(TAG, "FCM onMessageReceived,from:" + remoteMessage.getFrom()
                + ",title:" + (notification != null ? notification.getTitle() : null)
                + ",body:" + (notification != null ? notification.getBody() : null));

        if (remoteMessage.getData().size() > 0) {
            // This logs null when the key is absent; the containsKey check that follows decides
            // whether parsing happens.
            Logger.debug(TAG, "msg data payload:" + remoteMessage.getData().get("msg"));
            if (remoteMessage.getData().containsKey("msg")) {
                String data = remoteMessage.getData().get("msg");
                // The payload is Base64 text, and its decoded bytes become a String in the
                // platform default charset; invalid Base64 makes decode throw
                // IllegalArgumentException, which this method does not catch.
                String decryStr = new String(Base64.decode(data, Base64.DEFAULT));
                Log.d(TAG, decryStr);
                // The JPush receiver passes true for the second flag along with a context; this
                // path passes false and no context.
                CommonUtils.parsePushMessage(decryStr, true, false, null);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Logger.debug(TAG, "onNewToken:" + token);
        // The token is held in the static field for code that reads it in this process, and it is
        // also saved through the preference helper.
        AppConstants.pushToken = token;
        PreferenceHelper preferenceHelper = new PreferenceHelper(ZendevoApplication.getInstance());
        preferenceHelper.savePushToken(token);

        //Fresh Chat push token set
        Freshchat.getInstance(this).setPushRegistrationToken(token);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Posts a notification titled with messageBody, with intentDate as its text; FLAG_ONE_SHOT
     * lets the tap intent fire only once.
     */
    private void sendNotification(String messageBody, String intentDate) {
        Intent intent = new Intent(this, ZendevoApplication.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "com.zendevo.cloudipc_alarm_message_notification_channel_id")  //消息通道Id
                        .setSmallIcon(R.drawable.my_plan_cloud_logo)  //设置小图标，通知状态栏显示
                        .setContentTitle(messageBody)
                        .setContentText(intentDate)
                        .setAutoCancel(true)                //当点击通知时是否自动删除该通知
                        .setSound(defaultSoundUri)          //通知响铃声音
                        .setContentIntent(pendingIntent);   //通知点击后执行的意图

        NotificationManager notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));

        // On API 26 and later a notification is dropped unless its channel exists, so the channel
        // is created here with the same id the builder uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建消息通道
            NotificationChannel channel = new NotificationChannel("com.zendevo.cloudipc_alarm_message_notification_channel_id", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is always 0, each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
