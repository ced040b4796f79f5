/*
 * Both grant preparations run the same cloud query, so rich-media and cloud-record preparation
 * behave identically here.
 */
package com.zendevo.zendevo.common.presenter;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.request.QueryIpcValidGrantRequest;

/**
 * Asks the cloud for the camera's valid grants (the request stores them in the camera's active
 * grant): onStart when the request goes out, onProgress with the camera once the grants are in,
 * onResult with the error code when the request fails.
 */
public class CloudServicePresenterImpl implements CloudServicePresenter {

    @Override
    public void prepareRichMediaGrant(Camera camera, TaskCallback callback) {
        queryGrants(camera, callback);
    }

    @Override
    public void prepareCloudRecordGrant(Camera camera, TaskCallback callback) {
        queryGrants(camera, callback);
    }

    private void queryGrants(final Camera camera, final TaskCallback callback) {
        // onStart runs on the caller's thread before the request is queued, so it always comes
        // before any other callback.
        callback.onStart();
        // The request is queued without a tag, so RequestManager.cancel cannot drop it; only
        // cancelAll can.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // The parsed result is ignored; onProgress receives the same camera that was
                // passed in.
                callback.onProgress(camera);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String message) {
                // Network errors arrive as -1, while cloud rejections carry the reply's errorCode.
                callback.onResult(null, errorCode);
            }
        }, new QueryIpcValidGrantRequest(camera)).build());
    }
}
