/*
 * Asks the praise service whether to show a praise prompt, and turns the reply into a Boolean.
 * parse reads valid and userOperation from data and returns true only for one combination. Every
 * path returns a Boolean and never null, so callers can unbox the result directly.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.EPraiseServiceStatus;

import org.json.JSONObject;

import java.util.Map;

public class PraiseRequest extends ApiRequest {

    private String tag = "GetPraiseEntity";
    private String url;

    public PraiseRequest() {
        super("GetPraiseEntity", 0, 0);
        url = CloudApiUrls.getPraiseUrl();
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {

        if (isSuccess(json)) {

            try {

                // data is read without an isNull check. If it is missing or unreadable, the exception
                // path returns false.
                JSONObject data = json.getJSONObject("data");
                // Both values default to 0 when absent. A missing userOperation can therefore
                // still match only if UNPOPPED's value is 0, and a missing valid never counts as
                // 1.
                int valid = 0;
                int userOperation = 0;
                if (!data.isNull("valid")) {
                    valid = data.getInt("valid");
                }
                if (!data.isNull("userOperation")) {
                    userOperation = data.getInt("userOperation");
                }

                // True requires both conditions. For example, valid 1 with userOperation equal to
                // UNPOPPED gives true, while valid 0 or any other userOperation gives false.
                if (EPraiseServiceStatus.UNPOPPED.value() == userOperation && valid == 1) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
                return false;
            }

        }
        // A failed reply also gives false, so callers cannot tell a failed reply from a "no
        // prompt" answer.
        return false;
    }

    @Override
    public String getServiceName() {
        return "adver.getPraise";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
