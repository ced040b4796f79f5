package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.UserDisturbTimeInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the user's do-not-disturb window. parse returns a UserDisturbTimeInfo when isSuccess
 * holds, otherwise null.
 */
public class GetDisturbTimeRequest extends ApiRequest {

    private String url5 = CloudApiUrls.getDisturbTimeUrl();

    public GetDisturbTimeRequest() {
        super("get_disturb_time", 0, 0);
    }

    @Override
    public String getAction() {
        return url5;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            UserDisturbTimeInfo info = new UserDisturbTimeInfo();
            // A successful reply always yields an info object. Each field is set only when its own
            // isNull check is false. If a read throws partway, earlier fields keep their values and the
            // partly filled object is still returned.
            try {
                if (!json.isNull("data")) {
                    JSONObject data = json.getJSONObject("data");
                    if (!data.isNull("userId"))
                        info.userId = data.getString("userId");
                    if (!data.isNull("startTime"))
                        info.startTime = data.getString("startTime");
                    if (!data.isNull("endTime"))
                        info.endTime = data.getString("endTime");
                    // isOpen is true only for the value 1. Any other number reads as false.
                    if (!data.isNull("isOpen"))
                        info.isOpen = data.getInt("isOpen") == 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "get_disturb_time";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
