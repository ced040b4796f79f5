/*
 * Fetches the face recognition level settings for one device MAC and returns them as a
 * DeviceFaceSetting. The constructor builds the url and params together through
 * buildUserFlagLevelRequest; getAction uses the url and getHeaders the params. parse returns null
 * when the response fails or has no data object. Otherwise it copies whichever of six optional
 * fields are present.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.DeviceFaceSetting;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取用户调用该设备开启的人脸识别等级接口
 */

public class DeviceFaceSettingRequest extends ApiRequest{

    private String tag = "GetDeviceFaceSettingEntity";
    /**
     * Holds both the url and the header params built from the MAC passed to the constructor.
     */
    private RequestParamsHelper config;

    public DeviceFaceSettingRequest(String deviceMacAddr) {
        super("GetDeviceFaceSettingEntity", 0, 0);
        config = CloudApiUrls.buildUserFlagLevelRequest(deviceMacAddr);
    }

    @Override
    public String getAction() {
        return config.url;
    }

    @Override
    public String getServiceName() {
        return "GetDeviceFaceSettingInfo";
    }

    @Override
    public Object parse(JSONObject result) {
        JSONObject data;
        if(isSuccess(result)){
            try{
                if (! result.isNull("data")) {
                    data = result.getJSONObject("data");
                    DeviceFaceSetting faceSetting = new DeviceFaceSetting();
                    String userId = "";
                    // Each setter runs only when data.isNull(key) is false. Absent fields therefore
                    // keep the DeviceFaceSetting defaults, not the local "" or 0.
                    if(! data.isNull("userId")){
                        userId = data.getString("userId");
                        faceSetting.setUserId(userId);
                    }
                    String id = "";
                    if(! data.isNull("id")){
                        id = data.getString("id");
                        faceSetting.setId(id);
                    }

                    int level = 0;
                    if(! data.isNull("level")){
                        // level and flag are read with getInt, so a non-numeric value throws and
                        // the whole result becomes null.
                        level = data.getInt("level");
                        faceSetting.setLevel(level);
                    }

                    int flag = 0;
                    if(! data.isNull("flag")){
                        flag = data.getInt("flag");
                        faceSetting.setFlag(flag);
                    }

                    String ipcMac = "";
                    if(! data.isNull("ipcMac")){
                        ipcMac = data.getString("ipcMac");
                        faceSetting.setIpcMac(ipcMac);
                    }

                    String ctime = "";
                    if(! data.isNull("ctime")){
                        // ctime is kept as the raw string, with no conversion to a time value.
                        ctime = data.getString("ctime");
                        faceSetting.setCtime(ctime);
                    }

                    return faceSetting;
                } else {
                    return null;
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
        // These params are sent as request headers.
        return config.params;
    }
}
