package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.DeviceFaceSetting;

import org.a.c_2;

import java.util.Map;

/**
 * 获取用户调用该设备开启的人脸识别等级接口
 */

public class DeviceFaceSettingRequest extends ApiRequest{

    private String tag = "GetDeviceFaceSettingEntity";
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

    /**
     * Returns a DeviceFaceSetting built from data. It returns null when the request fails, data is
     * absent, or reading throws.
     */
    @Override
    public Object parse(c_2 result) {
        c_2 data;
        if(isSuccess(result)){
            try{
                if (! result.j("data")) {
                    data = result.f("data");
                    DeviceFaceSetting faceSetting = new DeviceFaceSetting();
                    String userId = "";
                    // Each setter runs only when data.j(key) is false. Absent fields therefore
                    // keep the DeviceFaceSetting defaults, not the local "" or 0.
                    if(! data.j("userId")){
                        userId = data.h("userId");
                        faceSetting.setUserId(userId);
                    }
                    String id = "";
                    if(! data.j("id")){
                        id = data.h("id");
                        faceSetting.setId(id);
                    }

                    int level = 0;
                    if(! data.j("level")){
                        // level and flag are read as ints, while id and ctime are read as strings.
                        level = data.d("level");
                        faceSetting.setLevel(level);
                    }

                    int flag = 0;
                    if(! data.j("flag")){
                        flag = data.d("flag");
                        faceSetting.setFlag(flag);
                    }

                    String ipcMac = "";
                    if(! data.j("ipcMac")){
                        ipcMac = data.h("ipcMac");
                        faceSetting.setIpcMac(ipcMac);
                    }

                    String ctime = "";
                    if(! data.j("ctime")){
                        ctime = data.h("ctime");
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
        return config.params;
    }
}
