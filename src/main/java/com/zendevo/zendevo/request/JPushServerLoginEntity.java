/*
 * Registers a user id and token, along with an app id, with the push server. The URL comes from
 * CloudApiUrls.jpushLogin. On a reply accepted by isSuccess, parse sets the global
 * ZendevoApplication.testMode to true and returns 0; JPushServerLogoutEntity sets it back to
 * false.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

public class JPushServerLoginEntity extends ApiRequest {
    private final String logTag = "JPushServerLoginEntity";

    private RequestParamsHelper request;

    public JPushServerLoginEntity(String user_id, String token, String appId) {
        super("JPushServerLogin", 0, 0);
        request = CloudApiUrls.jpushLogin(user_id, token, appId);
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        // Every reply is logged at error level before isSuccess checks it.
        Logger.error(logTag, "JPushServerLoginEntity getResponseValue" + jsonObject.toString());
        if (isSuccess(jsonObject)) {
            ZendevoApplication.testMode = true;
            return 0;
        }
        return null;
    }

    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public String getServiceName() {
        return "jpush_login";
    }

    @Override
    public Map<String, String> getHeaders() {
        // No headers are sent; only the URL built in the constructor carries the request data.
        return null;
    }

}
