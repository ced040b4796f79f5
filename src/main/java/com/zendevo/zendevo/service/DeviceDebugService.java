/*
 * A start command schedules one refresh 30 s later on the main looper. Each refresh enqueues a
 * DeviceDebugListRequest. Whatever the outcome, scheduleOrStop then scans AppGlobals.cameras and
 * either schedules the next refresh or stops the service. At most one refresh chain runs at a
 * time.
 */
package com.zendevo.zendevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.request.DeviceDebugListRequest;

/**
 * While some of the user's cameras are in remote debugging, asks the cloud for their debug state
 * every half minute (the request writes it into the cameras); stops once none is left in debugging.
 */
public class DeviceDebugService extends Service {

    private static final long INTERVAL_MS = 30 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    // Reaching scheduleOrStop on success and failure alike means a network error
                    // does not end polling while cameras are still being debugged.
                    scheduleOrStop();
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorCode, String message) {
                    scheduleOrStop();
                }
            }, new DeviceDebugListRequest()).build());
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated starts from stacking refresh chains; each start begins the
        // 30 s wait again.
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, INTERVAL_MS);
        // Not sticky: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    private void scheduleOrStop() {
        // Shared cameras and cameras not in debug are skipped; the first owned camera still
        // debugging schedules the next refresh and ends the scan.
        for (Camera camera : AppGlobals.cameras) {
            // States 2 and 9 end a debugging session.
            if (camera.getShareType() != ESharedType.SHARED && camera.isDebug()
                    && camera.getDebugStatus() != 2 && camera.getDebugStatus() != 9) {
                handler.postDelayed(refresh, INTERVAL_MS);
                return;
            }
        }
        // Reached when no camera qualifies, including when the list is empty.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Drops any refresh still waiting on the handler.
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
