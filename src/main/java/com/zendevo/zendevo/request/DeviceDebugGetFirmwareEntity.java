/*
 * Asks the cloud service for a debug firmware download address for the device identified by a MAC
 * address. The constructor builds the request through CloudApiUrls, and getAction returns its URL.
 * parse reads data.downloadUri from a successful response.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取调试固件下载地址的网络请求
 */
public class DeviceDebugGetFirmwareEntity extends ApiRequest {

    private RequestParamsHelper requestParams;

    public DeviceDebugGetFirmwareEntity(String macAddress) {
        super("DeviceDebugFirmware", 0, 0);
        requestParams = CloudApiUrls.buildDeviceFirmwareRequest(macAddress);
    }

    @Override
    public Object parse(JSONObject json) {
        // The raw response is logged before the success check, so failed replies appear in the
        // debug log too.
        Logger.debug("DeviceDebugGetFirmwareEntity", json != null ? json.toString() : "return json is null.");
        // Returns the download URI, an empty string when the isNull check on it is true, or null on
        // failure or error, so empty and null mean different outcomes.
        if (isSuccess(json)) {
            try {
                // getJSONObject throws when "data" is absent or is not an object. The catch below
                // then logs the error and the method falls through to return null.
                JSONObject jsonObject = json.getJSONObject("data");
                if (!jsonObject.isNull("downloadUri")) {
                    return jsonObject.getString("downloadUri");
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("DeviceDebugGetFirmwareEntity", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public String getServiceName() {
        return "device_debug.app_get_firmware";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
