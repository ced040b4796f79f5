package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.a.b_2;
import org.a.c_2;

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
    protected Object read(c_2 json) throws b_2 {
        return json.d("data");
    }
}
