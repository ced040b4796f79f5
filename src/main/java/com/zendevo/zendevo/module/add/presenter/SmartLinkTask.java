/*
 * Wraps DiscoveryTask's callbacks in its own. Found nodes pass through to onProgress, and the
 * timeout, which DiscoveryTask reports as onStart, becomes onResult(null, -102).
 */
package com.zendevo.zendevo.module.add.presenter;

import android.content.Context;

import com.zendevo.zendevo.common.sdk.TaskCallback;

/**
 * Smart-link set-up of a camera whose UID class asks for it. The task waits until the camera with
 * that UID joins the LAN and then reports its node in onProgress; when it does not, onResult gets
 * -102.
 */
public class SmartLinkTask extends DiscoveryTask {
    private final TaskCallback callback;

    public SmartLinkTask(Context context, TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the UID that start then waits for on the LAN.
     */
    public void init(String uid, String ssid, String pwd, byte encryptType) {
        setDeviceId(uid);
    }

    public void start() {
        execute(new TaskCallback() {
            @Override
            public void onStart() {
                callback.onResult(null, -102);
            }

            @Override
            public void onProgress(Object node) {
                callback.onProgress(node);
            }

            // DiscoveryTask never calls onResult, so nothing is forwarded from here.
            @Override
            public void onResult(Object obj, int errorCode) {
            }
        });
    }
}
