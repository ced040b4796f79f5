package com.zendevo.apppush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.widget.ListView;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppLaunchGate;
import com.zendevo.zendevo.LoadActivity;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.LoginFosCloudRequest;
import com.zendevo.zendevo.request.UserRegRequest;
import com.zendevo.zendevo.util.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void jpushRegistersAndATappedAlarmOpensTheAlarmList() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        String mac = account("push-cn@example.com", EFosCloudZone.CN, "PUSHCN00000000000000000A");

        // as MainActivity starts JPush for a CN account; the id comes to the receiver, which sends it on
        JPushInterface.init(AppHost.app());
        assertTrue(AppHost.idleUntil(() -> JPushInterface.getRegistrationID(AppHost.app())
                .equals(AppHost.cloud().pushId(Account.getInstance().getOpenID())), 10000));

        JPushInterface.receiveNotification(AppHost.app(), "Motion", "Motion at the door", extras(mac, 777));
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.idleUntil(() -> !Shadows.shadowOf(manager).getAllNotifications().isEmpty(), 10000));
        Shadows.shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        assertTrue(AppHost.next(5000) instanceof LoadActivity);
        assertAlarmListed(AppHost.next(5000));
        assertEquals(1, AppDatabaseDao.queryAlarmMsgs(mac, "", "", 0).length);
    }

    @Test
    public void fcmNotificationTapOpensTheAlarmList() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        String mac = account("push-com@example.com", EFosCloudZone.COM, "PUSHCOM0000000000000000B");

        // a tapped FCM notification starts the launcher with the message's data as extras
        String msg = new JSONObject(extras(mac, 778)).getString("msg");
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        AppHost.start(launch.putExtra("msg", msg));
        assertAlarmListed(AppHost.next(5000));
    }

    @Test
    public void fcmAlarmTappedWithTheAppNotRunningOpensTheAlarmList() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        String mac = account("push-fcm@example.com", EFosCloudZone.COM, "PUSHFCM0000000000000000C");
        // the process runs for the push alone (new, so the app's notification manager is this one): no
        // screen has launched it and it is in the background; the intro was seen and the alarm
        // channel made (by the main screen) on an earlier run
        AppLaunchGate.getInstance().setState(-1);
        new PreferenceHelper(AppHost.app()).saveConfigVersion(515);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                AppHost.app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(
                "com.zendevo.cloudipc_alarm_message_notification_channel_id", "Alarms", NotificationManager.IMPORTANCE_HIGH));
        CommonUtils.notificationManager = manager;

        // Firebase hands the data message to the app's service, which posts the notification
        Robolectric.buildService(FCMService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("msg", new JSONObject(extras(mac, 779)).getString("msg"))).create().startCommand(0, 1);
        assertTrue(AppHost.idleUntil(() -> !Shadows.shadowOf(manager).getAllNotifications().isEmpty(), 5000));
        Shadows.shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        // the system starts the screen that takes the notification's action; not launched yet, it
        // hands over to LoadActivity, which clears the task and comes back to the main screen
        Intent tapped = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        ResolveInfo target = AppHost.app().getPackageManager().resolveActivity(tapped, 0);
        ActivityController<?> first = Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), tapped).setup();
        assertTrue(first.get() instanceof MainActivity);
        first.pause().stop().destroy();
        assertTrue(AppHost.next(5000) instanceof LoadActivity);
        assertTrue(AppHost.next(5000) instanceof MainActivity);
        assertAlarmListed(AppHost.next(5000));
        AppConstants.CLEAR_TASK = false; // kept for this process's next pushes; the next test's process is new
    }

    /** A signed-in account with one camera on it; gives the camera's MAC. */
    private static String account(String user, EFosCloudZone zone, String uid) {
        AppHost.call(new UserRegRequest(user, "Passw0rd!", zone == EFosCloudZone.CN ? "CN" : "US", "", "", false,
                zone.toString(), true));
        AppHost.call(new LoginFosCloudRequest(AppHost.app(), user, "Passw0rd!", zone));
        AppHost.call(new CloudServerInfoRequest());
        SimulatedDevice device = AppHost.addCamera(uid);
        AppHost.call(new DeviceListQuery());
        return device.mac;
    }

    /** The extras of a motion alarm push as the push server sends it: the message, Base64, under "msg". */
    private static String extras(String mac, long msgId) throws Exception {
        String message = new JSONObject().put("msgTime", System.currentTimeMillis() / 1000).put("msgId", msgId)
                .put("msg_type", 1).put("mac", mac).put("title", "Motion").put("description", "Motion at the door")
                .put("times", String.valueOf(msgId)).toString();
        return new JSONObject().put("msg", Base64.encodeToString(message.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP)).toString();
    }

    private static void assertAlarmListed(Activity screen) {
        assertTrue(screen instanceof AlarmMessageActivity2);
        ListView list = screen.findViewById(R.id.lv_alarm);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
    }
}
