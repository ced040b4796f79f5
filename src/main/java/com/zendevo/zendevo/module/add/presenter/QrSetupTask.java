/*
 * Adds an init without an encryption type, which passes -1 as the byte to SmartLinkTask.init. The
 * wait itself is the same.
 */
package com.zendevo.zendevo.module.add.presenter;

import android.content.Context;

import com.zendevo.zendevo.common.sdk.TaskCallback;

/**
 * QR-code set-up: the camera reads the Wi-Fi name and password from the code that
 * ScanGenerateQRActivity shows and joins the network; the task then waits for it on the LAN as
 * SmartLinkTask does.
 */
public class QrSetupTask extends SmartLinkTask {

    public QrSetupTask(Context context, TaskCallback callback) {
        super(context, callback);
    }

    public void init(String uid, String ssid, String pwd) {
        init(uid, ssid, pwd, (byte) -1);
    }
}
