/*
 * Asks the cloud service to resend the account activation email. The constructor decides from the
 * domain string whether the COM zone applies and builds the request from that and the username.
 * parse logs the raw response, then returns 0 on success or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.EFosCloudZone;
import org.json.JSONObject;

import java.util.Map;

/**
 * 重发激活邮件的网络请求
 */
public class ResendEmailEntity extends ApiRequest {

    private final String tag = "AccountResendEmailEntity";
    private RequestParamsHelper requestParams;

    public ResendEmailEntity(String username, String domain) {
        super("UserResendEmail", 0, 0);
        // domain must not be null. The check is a suffix match on the COM zone's string form, so
        // only a domain ending with it sends true.
        boolean isComDomain = domain.endsWith(EFosCloudZone.COM.toString());
        requestParams = CloudApiUrls.buildResendActivationEmailRequest(username, isComDomain);
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestParams.params;
    }

    @Override
    public Object parse(JSONObject json) {
        // Logging comes before the success check, so failed and empty responses are recorded too.
        if (json != null) {
            Logger.debug(tag, "getResponseValue:" + json.toString());
        } else {
            Logger.debug(tag, "getResponseValue:null");
        }
        if (isSuccess(json)) {
            return 0;
        } else {
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return "user.resend_activation_email";
    }
}
