/*
 * Queries the cloud-storage permission group for one device and writes the result onto that
 * BaseDevice. The constructor builds the URL from the device MAC. parse resets the open flag to -1
 * and stores the server sysDate (0 when absent), then on success inspects only the last element of
 * the data array. If that element's grantStatus differs from AppConstants.CLOUD_NOT_GRANTED, the
 * flag becomes 0 and the plan length and end time are stored. Otherwise, and also when the array
 * is empty or the call fails, the flag becomes 1.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.constants.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class CloudServerOpenRequest extends ApiRequest{

    private BaseDevice device;
    private String tag = "GetCloudServerOpen";
    private String requestUrl;

    public CloudServerOpenRequest(BaseDevice device){
        super("GetCloudServerOpen", 0, 0);
        this.device = device;
        requestUrl = CloudApiUrls.buildCloudServerOpenUrl(this.device.getMacAddr(),true);
    }

    @Override
    public String getAction() {
        return requestUrl;
    }

    @Override
    public String getServiceName() {
        return "permission.query_group";
    }

    @Override
    public Object parse(JSONObject result) {
        try{
            // Because of this reset, an exception thrown later leaves the device at -1 instead of
            // keeping an earlier 0 or 1.
            device.set_open_cloud(-1);
            long sysDate  = 0;
            if(! result.isNull("sysDate")){
                sysDate = result.getLong("sysDate");
            }
            // This runs before isSuccess, so the server time is stored even for failed responses.
            device.setCvrSysTime(sysDate);
            if(isSuccess(result)){

                JSONArray groupList = result.getJSONArray("data");
                if(groupList != null && groupList.length() > 0){
                    // Only the last group counts, and earlier entries are ignored. It is re-parsed
                    // from its string form into a fresh JSONObject.
                    JSONObject data = new JSONObject(groupList.get(groupList.length()-1).toString());
                        // A missing grantStatus defaults to "1". The device counts as open unless
                        // that value equals AppConstants.CLOUD_NOT_GRANTED.
                        String openStatus = "1";
                        if(! data.isNull("grantStatus")){
                            openStatus = data.getString("grantStatus");
                        }
                        if(! AppConstants.CLOUD_NOT_GRANTED.equals(openStatus)){
                            device.set_open_cloud(0); // 开启了云存储
                            Logger.debug(tag,device.getDeviceName()+"购买了云存储");
                            String permissionCode = "";

                            if(! data.isNull("permissionCode")) {
                                permissionCode = data.getString("permissionCode");
                            }

                            String endTime = "";
                            if(! data.isNull("endTime")){
                                // endTime is read as a long and turned into decimal text. A
                                // non-numeric value throws after the flag is already 0, so no type
                                // or end time is stored.
                                endTime = ""+ data.getLong("endTime");
                            }

                            if(! TextUtils.isEmpty(permissionCode)){
                                permissionCode = parseDays(permissionCode);
                            }

                            if(! TextUtils.isEmpty(endTime)){
                                Logger.debug(tag, "endtime--> " + endTime);
                            }
                            // Both setters run even when the fields are missing, in which case
                            // they store empty strings.
                            device.setCvrType(permissionCode);
                            device.setCvrEndTime(endTime);
                        }
                        else{
                            device.set_open_cloud(1); // 未开启云存储
                        }
                }else{
                    device.set_open_cloud(1); // 未开启云存储
                    Logger.debug(tag,device.getDeviceName()+"没有购买云存储");
                }

                return 0;
            }else{
                device.set_open_cloud(1); // 未开启云存储
            }
        }catch(Exception e){
            Logger.error(tag,e.getMessage());
        }
        return null;
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Keeps the text after the last hyphen and removes every "DAYS", case-sensitively; for example
     * "X-30DAYS" becomes "30". With no hyphen, lastIndexOf returns -1, endIndex becomes 0, and the
     * whole code is kept.
     */
    private String parseDays(String permissionCode) {
        int endIndex = permissionCode.lastIndexOf("-") + 1;
        String substring = permissionCode.substring(endIndex, permissionCode.length());
        return substring.replace("DAYS","");
    }
}
