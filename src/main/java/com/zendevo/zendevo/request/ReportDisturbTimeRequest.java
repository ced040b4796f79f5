/*
 * Reports the user's disturb time settings to the server. The constructor turns the
 * UserDisturbTimeInfo into a URL and parameter map, which getAction and getHeaders return. parse
 * signals only success (0) or failure (null).
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.UserDisturbTimeInfo;

import org.json.JSONObject;

import java.util.Map;

public class ReportDisturbTimeRequest extends ApiRequest{

    private RequestParamsHelper requestInfo;
    
    public ReportDisturbTimeRequest(UserDisturbTimeInfo disturbTimeConfig){
        super("user.report_disturb_time", 0, 0);
        // Built once, so every call to getAction or getHeaders returns the same url and params for
        // the life of this request.
        this.requestInfo = CloudApiUrls.buildReportDisturbTimeRequest(disturbTimeConfig);
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getAction() {
        return requestInfo.url;
    }

    @Override
    public String getServiceName() {
        return "report_disturb_time";
    }
}
