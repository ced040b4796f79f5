/*
 * Declares the two grant preparations that a camera screen calls; each reports back through the
 * given TaskCallback.
 */
package com.zendevo.zendevo.common.presenter;

import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;

/**
 * Gets a camera's cloud grants ready before the screen activates them.
 */
public interface CloudServicePresenter {

    void prepareRichMediaGrant(Camera camera, TaskCallback callback);

    void prepareCloudRecordGrant(Camera camera, TaskCallback callback);
}
