/*
 * Asks the server to send a code to the given email address so it can be bound, and maps the reply
 * to Integer 0 on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class SendCodeForBindingEmailRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "SendCodeForBindingEmailEntity";
    public SendCodeForBindingEmailRequest(String email){
        super("SendCodeForBindingEmailEntity",0,0);
        // The request is built once from the email, and getAction and getHeaders only read its url
        // and params fields, so a different address needs a new instance.
        request= CloudApiUrls.buildSendBindingEmailRequest(email);
    }
    @Override
    public String getServiceName() {
        return "user.set_bind_relation";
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
        // No field of the reply is read here; isSuccess alone decides the result.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
