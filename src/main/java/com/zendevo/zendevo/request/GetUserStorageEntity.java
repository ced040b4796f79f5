/*
 * Fetches the cloud storage allowance for each device and writes it onto the matching objects in
 * the global camera and base station lists. parse returns 0 once every entry has been processed,
 * and null when the reply is rejected or an entry fails to parse.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 *
 * 用途：获取云服务空间状态
 *
 */
public class GetUserStorageEntity extends ApiRequest {

    private String logTag = "GetUserStorageEntity";
    private String storageParams;

    public GetUserStorageEntity() {
        super("GetUserStorage", 0, 0);
        storageParams = CloudApiUrls.getUserStorage();
    }

    @Override
    public String getAction() {
        return storageParams;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                JSONArray jArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    String ipcMac = "";
                    if (!jObject.isNull("ipcMac")) {
                        ipcMac = jObject.getString("ipcMac");
                    }

                    // An absent value defaults to 0, meaning not allowed. Only exactly 1 counts as
                    // allowed; e.g. 2 gives false.
                    int allowable = 0;
                    if (!jObject.isNull("allowable")) {
                        allowable = jObject.getInt("allowable");
                    }

                    // Entries without a MAC are skipped.
                    if (!TextUtils.isEmpty(ipcMac)) {
                        // Both lists are searched for the same MAC. Each loop stops at its first
                        // match, so a later duplicate in the same list is not updated.
                        for (Camera camera : AppGlobals.cameras) {
                            if (ipcMac.equals(camera.getMacAddr())) {
                                camera.setAllowable(allowable == 1);
                                break;
                            }
                        }

                        for (BaseStation baseStation : AppGlobals.baseStations) {
                            if (ipcMac.equals(baseStation.getMacAddr())) {
                                baseStation.setAllowable(allowable == 1);
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
                // Entries processed before the failing one stay applied to the devices.
                return null;
            }
        } else {
            return null;
        }

        // 0 is returned even for an empty data array.
        return 0;
    }

    @Override
    public String getServiceName() {
        // No service name is supplied for this request.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
