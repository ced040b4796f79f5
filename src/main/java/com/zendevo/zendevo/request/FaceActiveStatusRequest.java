/*
 * Sends face.get_active_status for one MAC and returns the data field as an Integer.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads whether face recognition is active on a device; the result is the status as an integer.
 */
public class FaceActiveStatusRequest extends CloudCall {

    public FaceActiveStatusRequest(String macAddr) {
        super("FaceActiveStatusEntity", "face.get_active_status", CloudApiUrls.buildFaceActiveStatusUrl(macAddr));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        // An absent or non-integer data field throws; parse turns that into null, the same as a
        // failed call.
        return json.getInt("data");
    }
}
