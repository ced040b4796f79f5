/*
 * Adds nothing to SmartLinkTask. The constructor only passes its arguments on, so init and start
 * behave exactly the same.
 */
package com.zendevo.zendevo.module.add.presenter;

import android.content.Context;

import com.zendevo.zendevo.common.sdk.TaskCallback;

/**
 * Soft-AP set-up: the camera opens its own access point, named after its UID, to be given the
 * home Wi-Fi; the task then waits for it on the LAN as SmartLinkTask does.
 */
public class ApSetupTask extends SmartLinkTask {

    public ApSetupTask(Context context, TaskCallback callback) {
        super(context, callback);
    }
}
