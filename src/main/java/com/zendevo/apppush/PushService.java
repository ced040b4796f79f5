/*
 * Runs the app's own push connection as an Android service, using a native client loaded from the
 * Common and AppPush libraries. In onCreate it initializes the native layer, then starts a timer
 * that checks for a logged-in account with a user tag, starts the connection once those exist, and
 * cancels itself. Start and stop run on AppGlobals.cachedThreadPool under a lock on the class, and
 * each reads the native state first so it can skip redundant calls. Incoming messages reach the
 * app through the static onMessage. On API 26 and later the service runs in the foreground behind
 * an ongoing notification.
 */
package com.zendevo.apppush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {
    private static final String TAG = "PushService";
    /**
     * These codes are compared with the value returned by GetCurrentState(), so they have to match
     * what the native client reports.
     */
    private static final int STATE_STOP = 0x00;
    private static final int STATE_START = 0x01;
    private static final int STATE_STARTING = 0x02;
    private static final int STATE_STOPING = 0x03;
    /**
     * Created in onCreate and cancelled either once a start has been submitted or in onDestroy,
     * whichever comes first.
     */
    private Timer startPushTimer;

    static {
        System.loadLibrary("Common");
        System.loadLibrary("AppPush");
    }

    /**
     * Static entry that needs no service instance; it logs the text and forwards it with the same
     * flags the FCM path uses.
     */
    public static void onMessage(String message) {
        Logger.error(TAG, "推送消息來了 onMessage start ,  message =  " + message);
        CommonUtils.parsePushMessage(message, true, false, null);
    }

    public static native int Init(String type, boolean startSocketSelect, String sdkVersion);

    public static native int Start(String host, int port, String uid, String userTag);

    public static native int Stop();

    public static native int GetCurrentState();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "FosPush Service onCreate");
        PushService.Init("", false, "2.4.3_515");
        startPushTimer = new java.util.Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Until an account is logged in and has a non-empty user tag, the check repeats at
                // 0 s, 120 s, 240 s and so on.
                if (Account.getInstance().getIsLogin() && !TextUtils.isEmpty(Account.getInstance().getUserTag())) {
                    // The timer is cancelled as soon as the start is submitted, even if the native
                    // Start call later fails. Cancelling from inside the task is allowed, and the
                    // current run still finishes.
                    startZendevoPush();
                    //Cancels the Timer and removes all scheduled tasks.
                    startPushTimer.cancel();
                }
            }
        };
        //schedules the specified task for repeated fixed-delay execution, beginning after the specified delay.
        //task - The task to schedule.
        //delay - The delay in milliseconds before task is to be executed.
        //period - The time in milliseconds between successive task executions.
        startPushTimer.schedule(task, 0, 120000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "FosPush Service onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then runs again.
        if (Build.VERSION.SDK_INT >= 26) {
            startMyOwnForeground();
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "FosPush Service onDestroy");
        // Cancelling the timer again is harmless, since Timer.cancel has no effect after the first
        // call. The stop is only submitted to the pool, so it may run after the service is gone.
        startPushTimer.cancel();
        stopZendevoPush();
        super.onDestroy();
    }

    // 开启推送
    private void startZendevoPush() {
        AppGlobals.cachedThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                // Locking on the class serializes the start and stop runnables, so the read of the
                // native state and the Start call that follows are not interleaved with a Stop.
                synchronized (PushService.class) {
                    int pushServiceCurrentState = GetCurrentState();
                    // A start that is already under way also counts, so repeated submissions do
                    // nothing while a connection is being set up.
                    if (pushServiceCurrentState == STATE_START || pushServiceCurrentState == STATE_STARTING) {
                        String logMessage = pushServiceCurrentState == STATE_START ? " push service has start  , pushServiceCurrentState = " + pushServiceCurrentState :
                                " push service is starting  , pushServiceCurrentState = " + pushServiceCurrentState;
                        Logger.info(PushService.TAG, logMessage);
                        return;
                    }
                    String[] hostAndPortArray;
                    // When the configured API host is the default one, the first push host is
                    // used; any other API host selects the second.
                    if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
                        hostAndPortArray = parseHostAndPort("https://api.pushcloud.example");
                    } else {
                        hostAndPortArray = parseHostAndPort("https://api.pushcloud-cn.example");
                    }
                    Logger.info(PushService.TAG, "push service not start,run PushService.Start(), " + "\r\npushServiceCurrentState = "
                            + pushServiceCurrentState + "\r\nPUSH_HOST = " + hostAndPortArray[0] + "\r\nPUSH_PORT = " + hostAndPortArray[1]
                            + "\r\nGlobal.deviceUnique = " + AppGlobals.currentUid
                            + "\r\nGlobal.cloudPlatformDomainName = " + CloudApiUrls.defaultApiHost
                            + "\r\n Account.getInstance().getUserTag()=" + Account.getInstance().getUserTag());
                    // Integer.parseInt needs a numeric port, which parseHostAndPort supplies for
                    // both fixed hosts, because neither has an explicit port.
                    int statePush = Start(hostAndPortArray[0], Integer.parseInt(hostAndPortArray[1]), AppGlobals.currentUid, Account.getInstance().getUserTag());
                    Logger.info(PushService.TAG, "startPush : " + statePush + ",currThreadID = " + Thread.currentThread());
                }
            }
        });
    }

    // 停止
    private void stopZendevoPush() {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (PushService.class) {
                    int pushServiceCurrentState = GetCurrentState();
                    // Stop is issued only when the client is neither stopped nor already stopping.
                    if (pushServiceCurrentState != STATE_STOP && pushServiceCurrentState != STATE_STOPING) {
                        Logger.error(PushService.TAG, "开始：PushService.Stop()");
                        Stop();
                        Logger.error(PushService.TAG, "结束：PushService.Stop()");
                    }
                }
            }
        });
    }

    private String[] parseHostAndPort(String host) {
        String HostAndPort[] = new String[2];
        if (TextUtils.isEmpty(host)) {
            return HostAndPort;
        }
        // Input without a scheme keeps this default, so it gets the HTTPS port.
        boolean isHttps = true;
        try {
            if (host.contains("https://")) {
                host = host.substring(host.indexOf("https://") + "https://".length());
                isHttps = true;
            }

            if (host.contains("http://")) {
                host = host.substring(host.indexOf("http://") + "http://".length());
                isHttps = false;
            }

            if (host.contains(":")) {
                HostAndPort[0] = host.split(":")[0];
                HostAndPort[1] = host.split(":")[1];
            } else {
                HostAndPort[0] = host;
                HostAndPort[1] = isHttps ? CloudApiUrls.httpsPort + "" : CloudApiUrls.httpPort + "";
            }
        } catch (Exception e) {
            Logger.error(TAG, "methodName:parseHostAndPort,exception:" + e.getMessage());
        }
        return HostAndPort;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String channelId = getPackageName() + ".background";
        String channelName = "Background Service";
        // Using IMPORTANCE_NONE keeps the channel silent, but startForeground still needs a
        // notification posted on it.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(Build.VERSION.SDK_INT < 21 ? R.drawable.ic_launcher : R.drawable.my_plan_cloud_logo)
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // The foreground notification id has to be non-zero; 2 also keeps it apart from the FCM
        // notification's id 0.
        startForeground(2, notification);
    }
}
