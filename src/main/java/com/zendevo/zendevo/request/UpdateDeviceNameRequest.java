/*
 * Renames a device on the server. Once the server accepts, the same name is applied to the
 * matching camera in the shared AppGlobals.cameras list.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;

import org.json.JSONObject;

import java.util.Map;

public class UpdateDeviceNameRequest extends ApiRequest {
    private String entityName = "UpdateDeviceNameEntity";
    private RequestParamsHelper request;
    private String deviceId;
    private String deviceName;
    public UpdateDeviceNameRequest(String deviceId, String newDevName) {
        super("UpdateDeviceName",0,0);
        this.deviceId=deviceId;
        // Both values are kept because parse needs them after the reply arrives, to find and
        // rename the local camera.
        this.deviceName=newDevName;
        Logger.debug(entityName, "UpdateDeviceNameEntity----newDevName>"+newDevName);
        request= CloudApiUrls.buildUpdateNameRequest(deviceId, newDevName);
    }

    @Override
    public String getServiceName() {
        return "user_ipc_setting_v2_0.update_name";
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

            // A linear search by id, in which only the first camera whose id equals deviceId is
            // renamed. If none matches, the list stays as it is and 0 is still returned.
            for (int i = 0; i < AppGlobals.cameras.size(); ++i) {
                Camera camera = AppGlobals.cameras.get(i);
                if (camera.getId().equals(deviceId)) {
                    camera.setDeviceName(deviceName);
                    break;
                }
            }
            return 0;
        }else{
            return null;
        }

    }
}
