/*
 * Builds the download_url call from a station MAC, an optional channel MAC and a play time. The
 * MAC-only constructor passes null for the channel, as for a camera. read pairs the returned url
 * with the time this request was made for.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CloudRecordEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the download address of the cloud recording at playTime (seconds); the result is a
 * CloudRecordEntry with that address and time.
 */
public class CloudDownloadRequest extends CloudCall {
    /**
     * Kept so the entry carries the requested time, because read takes only url from the reply.
     */
    private final long playTime;

    public CloudDownloadRequest(String macAddr, long playTime) {
        this(macAddr, null, playTime);
    }

    public CloudDownloadRequest(String stationMac, String channelMac, long playTime) {
        super("GetCloudRecodeDownloadURL", "cloud_record.download_url",
                CloudApiUrls.buildRecordUrl("cloud_record.download_url", stationMac, channelMac, playTime));
        this.playTime = playTime;
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        return new CloudRecordEntry(json.getJSONObject("data").getString("url"), playTime);
    }
}
