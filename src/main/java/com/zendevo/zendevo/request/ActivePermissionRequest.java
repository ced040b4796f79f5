/*
 * Builds a permission activation call, either from a MAC and code or from an order number, code
 * and MAC, and reports only whether it succeeded. The constructor fills a RequestParamsHelper
 * once, and getAction and getHeaders then read its url and params fields, so both depend on the
 * constructor having run.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ActivePermissionRequest extends ApiRequest {
    private RequestParamsHelper result;

    public ActivePermissionRequest(String mac, String code) {
        super("ActivePermission", 0, 0);
        this.result = CloudApiUrls.buildActivatePermissionRequest(mac, code);
    }

    public ActivePermissionRequest(String orderNo, String code, String mac) {
        super("", 0, 0);
        this.result = CloudApiUrls.buildActivatePermissionWithExceptionRequest(orderNo, code, mac);
    }

    @Override
    public String getAction() {
        return this.result.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.result.params;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        // Success yields Integer 0 and any other response yields null, so callers test for null
        // rather than the value.
        return isSuccess(jsonObject) ? Integer.valueOf(0) : null;
    }

    @Override
    public String getServiceName() {
        return "permission.active";
    }
}
