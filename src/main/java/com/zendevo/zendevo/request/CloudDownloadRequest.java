package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CloudRecordEntry;

import org.a.b_2;
import org.a.c_2;

/**
 * Asks for the download address of the cloud recording at playTime (seconds); the result is a
 * CloudRecordEntry with that address and time.
 */
public class CloudDownloadRequest extends CloudCall {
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
    protected Object read(c_2 json) throws b_2 {
        return new CloudRecordEntry(json.f("data").h("url"), playTime);
    }
}
