package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.EVideoType;
import com.zendevo.zendevo.entity.FosVideo;

import org.a.a_2;
import org.a.b_2;
import org.a.c_2;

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
        super("GetBpiCloudRecodeList", "cloud_record.list",
                CloudApiUrls.buildRecordListUrl(stationMac, channelMac, year, month + 1, day));
    }

    public CloudRecordListRequest(String macAddr, int year, int month, int day) {
        super("GetCloudRecodeList", "cloud_record.list",
                CloudApiUrls.buildRecordListUrl(macAddr, null, year, month + 1, day));
    }

    @Override
    public Object parse(c_2 json) {
        if (json != null && String.valueOf(TOKEN_EXPIRED).equals(json.optString("errorCode"))) {
            return TOKEN_EXPIRED;
        }
        return super.parse(json);
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        if (json.j("data")) {
            return "";
        }
        a_2 array = json.e("data");
        if (array.a() == 0) {
            return "";
        }
        List<FosVideo> videos = new ArrayList<>();
        for (int i = 0; i < array.a(); i++) {
            c_2 item = array.f(i);
            FosVideo video = new FosVideo();
            video.setStartTime(item.g("startTime"));
            video.setEndTime(item.g("endTime"));
            video.setVideoType(EVideoType.getCloudVideoType(item.d("type")));
            videos.add(video);
        }
        return videos;
    }
}
