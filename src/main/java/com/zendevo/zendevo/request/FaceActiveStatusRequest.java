package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.a.b_2;
import org.a.c_2;

/**
 * Reads whether face recognition is active on a device; the result is the status as an integer.
 */
public class FaceActiveStatusRequest extends CloudCall {

    public FaceActiveStatusRequest(String macAddr) {
        super("FaceActiveStatusEntity", "face.get_active_status", CloudApiUrls.buildFaceActiveStatusUrl(macAddr));
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        return json.d("data");
    }
}
