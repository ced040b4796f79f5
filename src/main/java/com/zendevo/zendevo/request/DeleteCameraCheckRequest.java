/*
 * Sends del_check for the device's MAC; read returns the data field unchanged as an Integer.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks before a device is deleted whether it still holds cloud services: the result is 0 when it
 * can go at once, another integer when the user should confirm first.
 */
public class DeleteCameraCheckRequest extends CloudCall {

    public DeleteCameraCheckRequest(BaseDevice device) {
        super("DeleteCameraCheckEntity", "user_ipc_setting_v2_0.del_check",
                CloudApiUrls.buildDeleteCameraCheckUrl(device.getMacAddr()));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        // A data value that is absent or not an integer throws, so parse returns null and null
        // also stands for an unreadable reply.
        return json.getInt("data");
    }
}
