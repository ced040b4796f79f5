/*
 * Sends an NVR's new user-tag value, keyed by its NVR id, and on a successful reply copies that
 * value onto the NVR object.
 */
package com.zendevo.zendevo.request;

import android.util.Log;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.nvr.NVR;

import org.json.JSONObject;

import java.util.Map;

public class UpdateNvrUserTagEntity extends ApiRequest {

    private final String tag = "UpdateUserTagEntity";
    private int tagValue;
    private NVR nvr;
    private RequestParamsHelper requestData;

    public UpdateNvrUserTagEntity(NVR nvr, int tag) {
        super("", 0, 0);
        this.tagValue = tag;
        // Example: tag 2 is sent as the string "2"; the id comes from getNVRId.
        requestData = CloudApiUrls.buildNvrUpdateHasUserTagRequest(nvr.getNVRId(), this.tagValue + "");
        this.nvr = nvr;
    }

    @Override
    public String getServiceName() {
        return "user_nvr.update_hasusertag";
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
            // Updating only on success keeps the local NVR in step with what the server accepted;
            // a failed reply leaves it untouched.
            nvr.setHasusertag(tagValue);
            Log.d(tag, "UpdateUserTagEntity success");
            return 0;
        }
        Log.d(tag, "UpdateUserTagEntity failed");
        return null;
    }
}
