package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.a.c_2;

import java.util.Map;

/**
 * 获取调试固件下载地址的网络请求
 */
public class DeviceDebugGetFirmwareEntity extends ApiRequest {

    private RequestParamsHelper requestParams;

    /**
     * The MAC address alone selects the firmware lookup.
     */
    public DeviceDebugGetFirmwareEntity(String macAddress) {
        super("DeviceDebugFirmware", 0, 0);
        requestParams = CloudApiUrls.buildDeviceFirmwareRequest(macAddress);
    }

    @Override
    public Object parse(c_2 json) {
        Logger.debug("DeviceDebugGetFirmwareEntity", json != null ? json.toString() : "return json is null.");
        // Returns the download URI, an empty string when the j check on it is true, or null on
        // failure or error, so empty and null mean different outcomes.
        if (isSuccess(json)) {
            try {
                c_2 jsonObject = json.f("data");
                if (!jsonObject.j("downloadUri")) {
                    return jsonObject.h("downloadUri");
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
