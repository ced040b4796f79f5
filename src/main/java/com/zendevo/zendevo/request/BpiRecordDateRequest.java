/*
 * The two constructors choose the address: a camera sends its own MAC and no channel, while a base
 * station channel sends the station's MAC together with the channel's MAC. read turns the data
 * array into strings and replaces the device's date list with them.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the days that have cloud recordings, as "yyyyMMdd" strings, into the device's date list.
 * The device is a camera, or a base station channel together with its station's MAC. Returns 0.
 */
public class BpiRecordDateRequest extends CloudCall {
    /**
     * The device whose date list read replaces: the camera, or the channel and never the station.
     */
    private final BaseDevice device;

    public BpiRecordDateRequest(BaseDevice camera) {
        super("GetCloudRecodeDate", "cloud_record.dates", CloudApiUrls.buildRecordDateUrl(camera.getMacAddr(), null));
        this.device = camera;
    }

    public BpiRecordDateRequest(BaseDevice channel, String stationMac) {
        super("GetCloudRecodeDate", "cloud_record.dates", CloudApiUrls.buildRecordDateUrl(stationMac, channel.getMacAddr()));
        this.device = channel;
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("data");
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            dates.add(array.optString(i));
        }
        // An empty data array sets an empty list; a missing data key throws before this, so the
        // old list stays and parse returns null.
        device.setDateList(dates);
        return 0;
    }
}
