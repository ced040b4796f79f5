/*
 * A single worker loop polls the SDK and hands the outcome to post, which reports on the main
 * thread through a Handler. The stopped flag is the only link between stop and the running loop.
 * It is checked in the loop and again just before reporting. setDeviceId must be called before
 * execute.
 */
package com.zendevo.zendevo.module.add.presenter;

import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.ivyio.sdk.DiscoveryNode;

/**
 * Waits for one device to show up in the LAN discovery, looking it up by its UID once a second.
 * The callback gets the node in onProgress as soon as it is seen, or onStart when the time is up
 * (the presenters read onStart as a failure). Callbacks run on the main thread.
 */
public class DiscoveryTask {
    private static final String TAG = "DiscoveryTask";
    /**
     * 90 polls about one second apart give roughly a minute and a half before giving up.
     */
    private static final int TIMEOUT_SECONDS = 90;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraCommands deviceSdk = new EllaRaMethodImpl();
    private String deviceId;
    /**
     * volatile because stop writes it on the calling thread while the worker thread reads it.
     */
    private volatile boolean stopped;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void execute(final TaskCallback callback) {
        // Clearing the flag lets the same task run again after stop.
        stopped = false;
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                for (int second = 0; second < TIMEOUT_SECONDS && !stopped; second++) {
                    final DiscoveryNode node = deviceSdk.getDiscoveryNode(deviceId);
                    if (node != null) {
                        Logger.debug(TAG, "found " + deviceId + " at " + node.ip);
                        post(callback, node);
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted worker ends without any report.
                        return;
                    }
                }
                Logger.debug(TAG, "not found: " + deviceId);
                post(callback, null);
            }
        });
    }

    /** Ends the search; nothing more is reported. */
    public void stop() {
        stopped = true;
    }

    private void post(final TaskCallback callback, final DiscoveryNode node) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, so a stop that arrives after the worker has
                // posted still silences the result.
                if (stopped || callback == null) {
                    return;
                }
                if (node != null) {
                    callback.onProgress(node);
                } else {
                    callback.onStart();
                }
            }
        });
    }
}
