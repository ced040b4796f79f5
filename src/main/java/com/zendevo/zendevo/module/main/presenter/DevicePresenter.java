/*
 * Keeps re-logging in every camera of the shared camera list while started. start() posts a
 * runnable to a main-thread handler; the runnable snapshots AppGlobals.cameras, hands the logins
 * to the shared cached thread pool and reposts itself. stop() removes the pending post. A login
 * that returns non-zero is only logged and is not retried before the next round.
 */
package com.zendevo.zendevo.module.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Camera;

import java.util.ArrayList;

/**
 * Keeps the account's cameras connected while the device list is shown: every 30 s each camera is
 * logged in again on a worker thread (a camera that is still connected returns at once).
 */
public class DevicePresenter {
    /**
     * 30 * 1000 = 30000 ms between the starts of two rounds; the repost does not wait for the
     * worker, so a slow round can still be running when the next begins.
     */
    private static final long INTERVAL_MS = 30 * 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            // Copied on the main thread so the worker walks a snapshot rather than the shared
            // list, which may change meanwhile.
            final ArrayList<Camera> cameras = new ArrayList<>(AppGlobals.cameras);
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    for (Camera camera : cameras) {
                        int result = camera.login();
                        if (result != 0) {
                            Logger.debug("DevicePresenter", camera.getDeviceName() + " login=" + result);
                        }
                    }
                }
            });
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public DevicePresenter(Context context) {
        this.context = context;
    }

    public void start() {
        // Removing first means a second start() does not leave two chains of reposts running.
        handler.removeCallbacks(reconnect);
        handler.post(reconnect);
    }

    public void stop() {
        handler.removeCallbacks(reconnect);
    }
}
