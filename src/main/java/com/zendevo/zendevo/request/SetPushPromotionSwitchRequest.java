/*
 * Sends an integer switch status for promotion popups, and reports whether the server accepted it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class SetPushPromotionSwitchRequest  extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "SetPushPromotionSwitchEntity";
    public SetPushPromotionSwitchRequest(int status){
        super("",0,0);
        // status is forwarded as an int; which values mean on or off is set by CloudApiUrls and
        // the server, not here.
        request= CloudApiUrls.buildSwitchPopupRequest(status);
    }
    @Override
    public String getServiceName() {
        return "function_banlist.switch_popup";
    }

    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return request.params;
    }

    @Override
    public Object parse(JSONObject data) {
        // 0 means the server accepted the change and null means it rejected it; no reply fields
        // are read.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
