/*
 * Renames an NVR on the server and, on success, writes the new name into the matching entry of the
 * shared AppGlobals.nvrs list.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.nvr.NVR;

import org.json.JSONObject;

import java.util.Map;

public class UpdateNVRNameRequest extends ApiRequest {
    private String entityName = "UpdateNVRNameEntity";
    private RequestParamsHelper request;
    private String nvrId;
    private String deviceName;
    public UpdateNVRNameRequest(NVR nvr, String deviceName) {
        super("UpdateNVRName",0,0);
        // The id is copied out now, so parse matches on this value even if the NVR object is
        // changed later.
        this.nvrId=nvr.getNVRId();
        this.deviceName=deviceName;
        request = CloudApiUrls.buildUpdateNvrNameRequest(nvr,deviceName);

    }

    @Override
    public String getServiceName() {
        return null;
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

        if (isSuccess(data)) {
            // Only the first NVR whose id equals nvrId is renamed; if nothing matches, nothing
            // changes locally, yet 0 is still returned.
            for (int i = 0; i < AppGlobals.nvrs.size(); ++i) {
                NVR nvr = AppGlobals.nvrs.get(i);

                if (nvr.getNVRId().equals(nvrId)) {
                    nvr.setDeviceName(deviceName);
                    break;
                }
            }
            return 0;
        }
        // Any reply that isSuccess rejects ends here with null.
        return null;
    }
}
