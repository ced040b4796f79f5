/*
 * Performs a local-network camera login on a pooled background thread and hands the outcome back
 * through a Handler tied to the thread that constructed the task. It follows the same flow as the
 * general login task, but it calls loginInLan and reports login type 4 through the public
 * loginType field.
 */
package com.zendevo.zendevo.module.add;

import android.os.Handler;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.add.view.CameraLoginHandler;

public class LanCameraLoginTask implements CameraLoginHandler {
    private String loginTag = "AddCameraLoginCameraInLan";
    public final int loginType = 4;

    private Handler handler;

    /**
     * This must run on a thread with a Looper, because every callback from loginCamera is posted
     * back to that thread.
     */
    public LanCameraLoginTask() {
        handler = new Handler();
    }

    @Override
    public int getLoginType() {
        return loginType;
    }

    @Override
    public void loginCamera(final Camera camera, final TaskCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger.info(loginTag, "loginCamera start."
                        + "\nuid=" + camera.getIpcUid()
                        + "\nhandlerNO=" + camera.getHandlerNO()
                );

                // This is a blocking call; a zero return is reported through onProgress, and any
                // other code goes to onResult unchanged.
                final int loginInLan = camera.loginInLan();

                Logger.info(loginTag, "loginCamera end. result=" + loginInLan);

                if (loginInLan == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback still lets the login run; its outcome is just not
                            // delivered.
                            if (callback != null) {
                                callback.onProgress(camera);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(camera, loginInLan);
                            }
                        }
                    });
                }
            }
        });
    }
}
