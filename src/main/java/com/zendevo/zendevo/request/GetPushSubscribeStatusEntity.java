/*
 * Asks the cloud whether push notifications are subscribed for every known device and records each
 * answer on the device object. The constructor walks the global camera, base station and NVR lists
 * in that order and joins each non-empty MAC address with a trailing "|". CloudApiUrls then turns
 * that string into the request URL. parse matches each returned "ipcMac" to a device through
 * CommonUtils.findDeviceByMac and stores the "subscribed" flag on it.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.util.CommonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 *
 * @描述: 获取设备推送订阅状态
 *
 */
public class GetPushSubscribeStatusEntity extends ApiRequest {

    /**
     * Holds the complete request URL built from the joined MAC string, not the bare list.
     */
    private String macList;

    public GetPushSubscribeStatusEntity() {
        super("GetPushSubscribeStatusEntity", 0, 0);
        // E.g. cameras "A1" and "B2" with no other devices give "A1|B2|"; with no devices at all
        // the string is empty.
        StringBuilder sb = new StringBuilder();
        for (Camera c : AppGlobals.cameras) {
            if (!TextUtils.isEmpty(c.getMacAddr())) {
                sb.append(c.getMacAddr());
                sb.append("|");
            }
        }
        for (BaseStation bs : AppGlobals.baseStations) {
            if (!TextUtils.isEmpty(bs.getMacAddr())) {
                sb.append(bs.getMacAddr());
                sb.append("|");
            }
        }
        for (NVR nvr : AppGlobals.nvrs) {
            if (!TextUtils.isEmpty(nvr.getMacAddr())) {
                sb.append(nvr.getMacAddr());
                sb.append("|");
            }
        }
        macList = CloudApiUrls.getPushSubscribeStatus(sb.toString());
    }

    @Override
    public String getServiceName() {
        return "push.subscribe_status";
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are sent; all request data is in the URL.
        return null;
    }

    @Override
    public String getAction() {
        return macList;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        boolean flag = false;
        try {
            if (isSuccess(jsonObject)) {
                JSONArray jArray = jsonObject.getJSONArray("data");
                // A missing or empty array falls through to null, so the caller sees "no update"
                // the same way as a failure.
                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = (JSONObject) jArray.opt(i);
                        // getString and getBoolean throw when a key is missing, which aborts the
                        // loop and returns null after earlier devices were already updated.
                        String ipcMac = json.getString("ipcMac");
                        flag = json.getBoolean("subscribed");
                        if(!TextUtils.isEmpty(ipcMac)){
                            BaseDevice d = CommonUtils.findDeviceByMac(ipcMac);
                            // A MAC that matches no known device is skipped.
                            if(d != null){
                                d.setHasGetPushScribeStatus(flag);
                            }
                        }
                    }
                    // 0 means the response held at least one entry.
                    return 0;
                }
            }

        } catch (Exception e) {
            Logger.error("GetPushSubscribeStatusEntity", e.getMessage());
            return null;
        }
        return null;
    }
}
