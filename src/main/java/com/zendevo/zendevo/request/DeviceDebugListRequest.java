/*
 * Fetches the debug status of the user's devices and applies it to the shared list in
 * AppGlobals.cameras. Each entry of the data array carries a macAddr and an optStatus. Every
 * non-shared camera whose MAC matches, ignoring case, is flagged as in debug and given a numeric
 * debug status. Cameras are changed in place, and the method returns 0 on success or null on
 * failure. A camera that is not in AppGlobals.cameras when this runs receives nothing.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * 获取  用户设备开启调试账号信息 接口
 *
 */

public class DeviceDebugListRequest  extends ApiRequest{

    private String tag = "GetDeviceDebugListEntity";
    private RequestParamsHelper config;

    public DeviceDebugListRequest() {
        super("GetDevDebugList", 0, 0);
        config = CloudApiUrls.buildDeviceDebugStatusRequest();
    }

    @Override
    public String getAction() {
        return config.url;
    }

    @Override
    public String getServiceName() {
        return "device_debug.app_get_all_status";
    }

    @Override
    public Object parse(JSONObject response) {
        // Logs the full response at debug level. A null response is reported with a fixed message
        // instead of being printed.
        Logger.debug(tag, response != null ? response.toString() : "return json is null.");
        if (isSuccess(response)) {
            try {
                JSONArray data = response.getJSONArray("data");
                for(int i=0; i<data.length(); i++){
                    // Each element is cast to an object, and macAddr and optStatus are required. A
                    // missing key throws and stops the loop, so entries already processed stay
                    // applied and later ones are skipped.
                    JSONObject child = (JSONObject) data.get(i);
                    String macAddr = child.getString("macAddr");
                    String optStatus = child.getString("optStatus");

                    // Cameras of type ESharedType.SHARED are skipped, so only the remaining
                    // cameras get a debug state.
                    for(Camera camera : AppGlobals.cameras){
                        if(camera.getShareType() == ESharedType.SHARED){
                            continue;
                        }
                        // Upper-casing with Locale.US keeps the comparison independent of the
                        // device locale. The same inner loop runs over every camera, so duplicate
                        // MACs are all updated.
                        if(camera.getMacAddr().toUpperCase(Locale.US).equals(macAddr.toUpperCase(Locale.US))){
                            camera.setDebug(true);
                            // The listed statuses map to 0 through 9 in order. Any other value
                            // becomes -1, while setDebug(true) above is still applied.
                            switch (optStatus.toUpperCase(Locale.US)){
                                case "UNAUTHORIZED":
                                    camera.setDebugStatus(0);
                                    break;
                                case "AUTHORIZED":
                                    camera.setDebugStatus(1);
                                    break;
                                case "REJECTED":
                                    camera.setDebugStatus(2);
                                    break;
                                case "CHECK_VERSION":
                                    camera.setDebugStatus(3);
                                    break;
                                case "INIT":
                                    camera.setDebugStatus(4);
                                    break;
                                case "ACCEPTED":
                                    camera.setDebugStatus(5);
                                    break;
                                case "CHECK_ACCEPTED":
                                    camera.setDebugStatus(6);
                                    break;
                                case "CHECK_INIT":
                                    camera.setDebugStatus(7);
                                    break;
                                case "CLOSED":
                                    camera.setDebugStatus(8);
                                    break;
                                case "FEEDBACK":
                                    camera.setDebugStatus(9);
                                    break;
                                default:
                                    camera.setDebugStatus(-1);
                                    break;
                            }
                        }
                    }
                }

                // Cameras absent from data are left as they were; nothing here clears the debug
                // flag.
                return 0;
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
        }
        return null;
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
