/*
 * Builds one URL for the merge call from the two open IDs and the multi-account id in the
 * constructor, and sends no extra headers. parse returns 0 when isSuccess accepts the response and
 * null otherwise, so callers test for null to detect failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class MergeSosRequest extends ApiRequest {

    private String logTag = "MergeSosEntity";
    private String url;

    public MergeSosRequest(String openIdManager, String openIdRegular, int multiAccountId) {
        super("mergeSosInfo", 0, 0);
        this.url = CloudApiUrls.buildMergeSosInfoUrl(openIdManager, openIdRegular, multiAccountId);
    }

    @Override
    public String getServiceName() {
        return "user.merge_sos_info";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject response) {
        boolean success = isSuccess(response);
        if (success) {
            return 0;
        }
        return null;
    }
}
