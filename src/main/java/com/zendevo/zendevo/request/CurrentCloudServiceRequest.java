/*
 * Fetches the current cloud-storage service of one device and builds a CurrentCloudServcer from
 * the data object. It uses the same URL builder and service name as CurrentServiceDaysRequest,
 * which reads a different value from that response. On success, each field gets a default, the
 * numeric status is mapped through ECloudServiceStatus.getServiceState, and aiStatus and
 * validPeriod are attached by setters after construction. On failure with a known user id, the
 * stored account is reloaded on the shared cached thread pool, and null is returned.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ECloudServiceStatus;

import org.json.JSONObject;

import java.util.Map;

public class CurrentCloudServiceRequest extends ApiRequest{

    private String tag = "GetCurrentCloudServerEntity";
    private String url;

    public CurrentCloudServiceRequest(String deviceId) {
        super("getCurrentService", 0, 0);
        url = CloudApiUrls.buildCurrentServiceUrl(deviceId);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "fcmall.get_current_service";
    }

    @Override
    public Object parse(JSONObject result) {
        JSONObject data;
        if(isSuccess(result)){
            try{
                data = result.getJSONObject("data");
                // Strings default to "" and numbers to 0 whenever data.isNull(key) is true for that
                // key.
                String userId = "";
                if(! data.isNull("userId")){
                    userId = data.getString("userId");
                }
                String deviceMac = "";
                if(! data.isNull("macAddr")){
                    deviceMac = data.getString("macAddr");
                }
                String name = "";
                if(! data.isNull("name")){
                    name = data.getString("name");
                }
                String description = "";
                if(! data.isNull("description")){
                    description = data.getString("description");
                }
                long startTime = 0;
                if(! data.isNull("startTime")){
                    startTime = data.getLong("startTime");
                }
                long endTime = 0;
                if(! data.isNull("endTime")){
                    endTime = data.getLong("endTime");
                }

                // validPeriod is read here and again below into permissionCode. The constructor's
                // permission code and setValidPeriod therefore receive the same string.
                String daysCount = "";
                if(! data.isNull("validPeriod")){
                    daysCount = data.getString("validPeriod");
                }

                String permissionCode = "";
                if(! data.isNull("validPeriod")){
                    permissionCode = data.getString("validPeriod");
                }

                // A missing status becomes 0 before it is mapped to an ECloudServiceStatus.
                int state = 0;
                if(! data.isNull("status")){
                    state = data.getInt("status");
                }

                int serviceType = 0;
                // The flag key supplies the serviceType constructor argument.
                if(! data.isNull("flag")){
                    serviceType =  data.getInt("flag");
                }

                String acticityCode = "";
                if(! data.isNull("activityCode")){
                    acticityCode = data.getString("activityCode");
                }

                String aiStatus = "";
                // Kept as a string here, whereas CurrentAIServiceRequest reads the same key as an
                // int.
                if(! data.isNull("aiStatus")){
                    aiStatus = data.getString("aiStatus");
                }

                // Argument order matters: permissionCode is seventh, the mapped state eighth,
                // serviceType ninth and the activity code last.
                CurrentCloudServcer pckInfo = new CurrentCloudServcer(userId, deviceMac, name,
                        description,startTime,endTime, permissionCode, ECloudServiceStatus.getServiceState(state), serviceType, acticityCode);
                pckInfo.setAiStatus(aiStatus);
                pckInfo.setValidPeriod(daysCount);
                return pckInfo;
            }catch(Exception e){
                Logger.error(tag,e.getMessage());
            }
        }else {
            if(!TextUtils.isEmpty(Account.getInstance().getUserId())){
                // The reload runs off the calling thread. parse returns null without waiting, and
                // the task reads the user id again when it runs.
                AppGlobals.cachedThreadPool.submit(new  Runnable(){
                    @Override
                    public void run() {
                        AppDatabaseDao.loadAccountInfo(Account.getInstance().getUserId());
                    }
                });
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
