/*
 * Runs a blocking camera login on a pooled background thread and reports the outcome on the thread
 * that created the task. loginCamera submits the work to the shared pool, calls the camera's
 * login, then posts a progress or result callback through a Handler made in the constructor, so
 * the task must be constructed on a thread with a Looper.
 */
package com.zendevo.zendevo.module.add;

import android.os.Handler;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.add.view.CameraLoginHandler;

public class CameraLoginTask implements CameraLoginHandler {
    private String loginTag = "AddCameraLoginCamera";

    private Handler handler;

    /**
     * new Handler() binds to the current thread's Looper and throws if it has none; every callback
     * from loginCamera later runs on that thread.
     */
    public CameraLoginTask() {
        handler = new Handler();
    }

    @Override
    public int getLoginType() {
        return 1;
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

                // This call blocks the pool thread; zero goes to onProgress so the caller can
                // continue, and any other value goes unchanged to onResult.
                final int login = camera.login(true);

                Logger.info(loginTag, "loginCamera end. result=" + login);

                if (login == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a null callback the login still runs, but its outcome is not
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
                                callback.onResult(camera, login);
                            }
                        }
                    });
                }
            }
        });
    }
}
