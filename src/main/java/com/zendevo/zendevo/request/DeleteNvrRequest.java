/*
 * Sends user_nvr.del keyed by the id from getNVRId; success gives CloudCall's default 0 and
 * failure gives null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.nvr.NVR;

/**
 * Removes an NVR from the account. Returns 0 on success and null otherwise.
 */
public class DeleteNvrRequest extends CloudCall {

    public DeleteNvrRequest(NVR nvr) {
        super("DeleteNvrEntity", "user_nvr.del", CloudApiUrls.buildDeleteNvrRequest(nvr.getNVRId()));
    }
}
