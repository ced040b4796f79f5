/*
 * Queries the latest NVR firmware for a MAC address and current version; the constructor builds
 * the URL that getAction returns, and no headers are sent. On success parse returns the raw
 * response object for the caller to read, and on failure it returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class NvrFirmwareLatestRequest extends ApiRequest {

    private String url7;

    public NvrFirmwareLatestRequest(String macAddr, String pfversion) {
        super("NVRFirmwareLatest", 0, 0);
        this.url7 = CloudApiUrls.buildNvrFirmwareVersionUrl(macAddr, pfversion);
    }

    @Override
    public String getServiceName() {
        return "firmware.nvr-upgrade";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getAction() {
        return url7;
    }

    @Override
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            return response;
        }
        return null;
    }
}
