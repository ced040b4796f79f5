/*
 * Sends a report made of a numeric type and status. Both go to CloudApiUrls in the constructor,
 * whose url and params then serve getAction and getHeaders. parse returns 0 on success and null
 * otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ReportInfoRequest extends ApiRequest{
    private RequestParamsHelper requestInfo;

    public ReportInfoRequest(int type, int status){
        super("report_info", 0, 0);
        this.requestInfo = CloudApiUrls.buildReportInfoRequest(type, status);
    }
    
    
    @Override
    public String getAction() {
        return requestInfo.url;
    }
    
    @Override
    public Object parse(JSONObject jsonObject) {
        if(isSuccess(jsonObject)){
            // Nothing in the reply body is read beyond the success check.
            return 0;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "report_info";
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.requestInfo.params;
    }
}
