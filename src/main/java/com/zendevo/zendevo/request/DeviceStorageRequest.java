/*
 * Asks whether one device may use storage, records the answer on its BaseDevice, and returns a
 * code. setAllowable receives true only when allowable is exactly 1. The return value depends on
 * that same value: for 1 it returns unallowCode, and for anything else it returns allowable
 * itself. A failed response or a parse error returns null and leaves the device untouched.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class DeviceStorageRequest extends ApiRequest{

    private String tag = "GetDeviceStorageEntity";
    private BaseDevice device;

    private String url;

    public DeviceStorageRequest(BaseDevice device) {
        super("GetDeviceStorageEntity", 0, 0);
        url = CloudApiUrls.buildStorageInfoUrl(device.getMacAddr());
        this.device = device;
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "permission.query_storage_info";
    }

    @Override
    public Object parse(JSONObject result) {
        JSONObject data;
        if(isSuccess(result)){
            try{
                data = result.getJSONObject("data");
                String ipcMac = "";
                if(! data.isNull("ipcMac")){
                    ipcMac = data.getString("ipcMac");
                }
                int allowable = 0;
                if(! data.isNull("allowable")){
                    allowable = data.getInt("allowable");
                }
                int universalCode = 0;
                if(! data.isNull("universalCode")){
                    universalCode = data.getInt("universalCode");
                }
                int unallowCode = 0;
                if(! data.isNull("unallowCode")){
                    unallowCode = data.getInt("unallowCode");
                }

                // Runs before the branch, so every successful parse updates the device flag. A
                // missing allowable counts as 0 and sets the flag to false.
                device.setAllowable(allowable == 1);

                // For example, allowable 1 with unallowCode 5 returns 5 with the flag true, while
                // allowable 0 returns 0 with the flag false.
                if(1 == allowable){
                    return unallowCode;
                }else{
                    return allowable;
                }
            }catch(Exception e){
                e.printStackTrace();
                Logger.error(tag,e.getMessage());
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
