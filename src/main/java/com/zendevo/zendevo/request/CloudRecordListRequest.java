/*
 * parse checks for the expired-token code before CloudCall's success check, so that case comes
 * back as a distinct Integer instead of null. Any other failure still gives null. read maps each
 * data element's startTime, endTime and type into a FosVideo, and turns an empty day into an empty
 * string.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.EVideoType;
import com.zendevo.zendevo.entity.FosVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a day's cloud recordings of a camera, or of one channel of a base station. The result is
 * a list of FosVideo, an empty string when the day has none, or the Integer 50109 when the cloud
 * token has expired and must be fetched again. month is 0-based.
 */
public class CloudRecordListRequest extends CloudCall {
    private static final int TOKEN_EXPIRED = 50109;

    public CloudRecordListRequest(String stationMac, String channelMac, int year, int month, int day) {
        // month is 0-based, so it is sent 1-based: month 0, day 5 goes out as year, 1, 5.
        super("GetBpiCloudRecodeList", "cloud_record.list",
                CloudApiUrls.buildRecordListUrl(stationMac, channelMac, year, month + 1, day));
    }

    public CloudRecordListRequest(String macAddr, int year, int month, int day) {
        super("GetCloudRecodeList", "cloud_record.list",
                CloudApiUrls.buildRecordListUrl(macAddr, null, year, month + 1, day));
    }

    @Override
    public Object parse(JSONObject json) {
        // errorCode is compared as text, so a numeric 50109 and the string "50109" both match.
        // This check must run before super.parse, whose isSuccess check would turn the reply into
        // null.
        if (json != null && String.valueOf(TOKEN_EXPIRED).equals(json.optString("errorCode"))) {
            return TOKEN_EXPIRED;
        }
        return super.parse(json);
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        // An absent or null data field and an empty array both return "", so callers must check
        // for a String before treating the result as a list.
        if (json.isNull("data")) {
            return "";
        }
        JSONArray array = json.getJSONArray("data");
        if (array.length() == 0) {
            return "";
        }
        List<FosVideo> videos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            FosVideo video = new FosVideo();
            video.setStartTime(item.getLong("startTime"));
            video.setEndTime(item.getLong("endTime"));
            // A missing startTime, endTime or type makes getLong or getInt throw, which drops the
            // whole list: parse then returns null.
            video.setVideoType(EVideoType.getCloudVideoType(item.getInt("type")));
            videos.add(video);
        }
        return videos;
    }
}
