/*
 * Asks the server to email a verification code for deleting the account named by userName. The
 * constructor-built URL and parameters feed getAction and getHeaders, and parse returns an empty
 * string on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class DeleteAccountEmailRequest extends ApiRequest{
    private RequestParamsHelper requestInfo;

    public DeleteAccountEmailRequest(String userName) {
        super("delete_account", 0, 0);
        // Reuses the shared send-code email builder with a fixed type value and no third argument.
        requestInfo = CloudApiUrls.buildSendCodeEmailRequest(9, userName, null);
    }
    @Override
    public String getAction() {
        return requestInfo.url;
    }
    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            return "";
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }
    @Override
    public String getServiceName() {
        return "user.send_code_email_request";
    }

}
