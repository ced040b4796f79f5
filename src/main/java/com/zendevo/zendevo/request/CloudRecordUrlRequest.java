/*
 * Builds the play_url call for a camera or a base station channel at a start time, and returns the
 * url string from the reply's data.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the address that plays the cloud recording starting at startTime (seconds); the
 * result is that address. channelMac is the base station channel's MAC, or null for a camera.
 */
public class CloudRecordUrlRequest extends CloudCall {

    public CloudRecordUrlRequest(String macAddr, String channelMac, long startTime) {
        super("GetCloudRecodeURL", "cloud_record.play_url",
                CloudApiUrls.buildRecordUrl("cloud_record.play_url", macAddr, channelMac, startTime));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        // A missing data object or url throws, and parse then returns null.
        return json.getJSONObject("data").getString("url");
    }
}
