package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.UserDisturbTimeInfo;

import org.a.b_2;
import org.a.c_2;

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
    public Object parse(c_2 json) {
        if (isSuccess(json)) {
            UserDisturbTimeInfo info = new UserDisturbTimeInfo();
            // A successful reply always yields an info object. Each field is set only when its own
            // j check is false. If a read throws partway, earlier fields keep their values and the
            // partly filled object is still returned.
            try {
                if (!json.j("data")) {
                    c_2 data = json.f("data");
                    if (!data.j("userId"))
                        info.userId = data.h("userId");
                    if (!data.j("startTime"))
                        info.startTime = data.h("startTime");
                    if (!data.j("endTime"))
                        info.endTime = data.h("endTime");
                    // isOpen is true only for the value 1. Any other number reads as false.
                    if (!data.j("isOpen"))
                        info.isOpen = data.d("isOpen") == 1;
                }

            } catch (b_2 e) {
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
