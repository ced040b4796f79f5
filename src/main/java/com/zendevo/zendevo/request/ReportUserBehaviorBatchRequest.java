/*
 * Reports a user behavior event, a function code tied to a device MAC, to the server. The
 * constructor builds url and params through CloudApiUrls. getAction and getHeaders return them,
 * and parse gives 0 on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ReportUserBehaviorBatchRequest extends ApiRequest{
    private RequestParamsHelper requestInfo;
    private String logTag = "ReportUserBehaviorBatchEntity";
    
    public ReportUserBehaviorBatchRequest(String ipcMac, String  funCode){
        // Passes an empty request name to ApiRequest, unlike most of the sibling requests.
        super("", 0, 0);
        this.requestInfo = CloudApiUrls.buildBehaviorReportRequest(ipcMac, funCode);
    }

    
    @Override
    public String getAction() {
        return requestInfo.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            return 0;
        }
        
        return null;
    }

    @Override
    public String getServiceName() {
        return "user-behavior.batch_report_messages";
    }


    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }

}
