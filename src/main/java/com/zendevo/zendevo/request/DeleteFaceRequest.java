/*
 * Sends deleteImageBaseInfo for the face record baseId; CloudCall's default read gives 0 on
 * success.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

/**
 * Deletes a face from the account's face library. Returns 0 on success and null otherwise.
 */
public class DeleteFaceRequest extends CloudCall {

    public DeleteFaceRequest(String baseId) {
        super("DeleteFaceEntity", "deleteImageBaseInfo", CloudApiUrls.buildDeleteFaceRequest(baseId));
    }
}
