/*
 * Registers an NVR with the server. The constructor builds the request from the NVR once, and
 * parse returns the id the server assigns, or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.nvr.NVR;

import org.json.JSONObject;

import java.util.Map;

public class AddNvrEntity extends ApiRequest {

    private String tag = "AddNVRToServerEntity";
    /**
     * Built once in the constructor; getAction and getHeaders read its url and params.
     */
    private RequestParamsHelper requestData;

    public AddNvrEntity(NVR nvr) {
        super("AddNVR", 0, 0);
        requestData = CloudApiUrls.buildAddNvrRequest(nvr);
    }

    @Override
    public String getServiceName() {
        return "user_nvr.add";
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestData.params;
    }

    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            try {
                JSONObject jsonChild = rootObject.getJSONObject("data");
                // A read error falls through the catch to the final return, so callers see null
                // both for a failed response and for a reply missing "data" or "id".
                return jsonChild.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
            }
        }

        return null;
    }
}
