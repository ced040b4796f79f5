/*
 * Handles JPush callbacks. When a notification arrives while the app is in the foreground, or when
 * the user opens one, its extras JSON is parsed and the Base64 "msg" value is decoded and passed
 * to CommonUtils.parsePushMessage. On registration, the JPush id is sent through
 * CommonUtils.loginJPushServer, but only when the account zone is CN. The remaining callbacks only
 * log or defer to the superclass.
 */
package com.zendevo.apppush.JPush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    private static final int NOTIFICATION_SHOW_SHOW_AT_MOST = 1;

    @Override
    public void onMessage(Context context, cn.jpush.android.api.CustomMessage customMessage) {
        // Custom messages are only logged, and only while the account is logged in.
        if (!Account.getInstance().getIsLogin()) {
            return;
        }
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        // The flag is set before parsing, so anything that reads AppGlobals.appInBackground during
        // parsePushMessage sees true.
        AppGlobals.appInBackground = true;
        parseNotificationMsg(notificationMessage, context);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);

        //如果app 正在前台，直接调用解析推送方法
        if (CommonUtils.isAppForeground(ZendevoApplication.getInstance())) {
            parseNotificationMsg(message, context);
        }
    }

    /**
     * 解析jpush推送
     *
     * @param nm
     * @param context
     */
    private void parseNotificationMsg(NotificationMessage nm, Context context) {
        Log.e(TAG, "message.extras= " + nm.notificationExtras);
        String extras = nm.notificationExtras;
        // Only JSONException is caught here. An empty or missing msg value skips parsing altogether.
        try {

            // Extras that are empty or not JSON throw JSONException, which is caught below, so
            // nothing is parsed.
            JSONObject jsonObject = new JSONObject(extras);
            // A missing msg key throws JSONException. A msg that is not a string makes this cast
            // throw ClassCastException, which the catch does not handle.
            String jPushMessage = (String) jsonObject.get("msg");
            Log.e(TAG, "jpush Message:" + jPushMessage);

            if (!TextUtils.isEmpty(jPushMessage)) {
                // Invalid Base64 makes decode throw IllegalArgumentException, which the
                // JSONException catch does not handle.
                String decryStr = new String(Base64.decode(jPushMessage, Base64.DEFAULT));
                Log.d(TAG, "decryStr=" + decryStr);
                // Unlike the FCM and native paths, this call passes true for the second flag and
                // supplies the context.
                CommonUtils.parsePushMessage(decryStr, true, true, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // The null check on the zone comes first; accounts with no zone or a zone other than CN
        // never send their registration id here.
        if (Account.getInstance().getZone() != null && EFosCloudZone.CN == Account.getInstance().getZone()) {
            CommonUtils.loginJPushServer(registrationId, Account.getInstance().getUserTag());
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // This override and the alias and mobile-number overrides below only defer to
        // JPushMessageReceiver.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
