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

import org.a.c_2;

import java.util.Map;

/**
 * Reads the current cloud service of one device into a CurrentCloudServcer. It returns null on a
 * failed response or when reading throws.
 */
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
    public Object parse(c_2 result) {
        c_2 data;
        if(isSuccess(result)){
            try{
                data = result.f("data");
                // Strings default to "" and numbers to 0 whenever data.j(key) is true for that
                // key.
                String userId = "";
                if(! data.j("userId")){
                    userId = data.h("userId");
                }
                String deviceMac = "";
                if(! data.j("macAddr")){
                    deviceMac = data.h("macAddr");
                }
                String name = "";
                if(! data.j("name")){
                    name = data.h("name");
                }
                String description = "";
                if(! data.j("description")){
                    description = data.h("description");
                }
                long startTime = 0;
                if(! data.j("startTime")){
                    startTime = data.g("startTime");
                }
                long endTime = 0;
                if(! data.j("endTime")){
                    endTime = data.g("endTime");
                }

                // daysCount and permissionCode are both taken from validPeriod. The first goes to
                // setValidPeriod and the second into the constructor.
                String daysCount = "";
                if(! data.j("validPeriod")){
                    daysCount = data.h("validPeriod");
                }

                String permissionCode = "";
                if(! data.j("validPeriod")){
                    permissionCode = data.h("validPeriod");
                }

                // status is read as an int and turned into a state by
                // ECloudServiceStatus.getServiceState.
                int state = 0;
                if(! data.j("status")){
                    state = data.d("status");
                }

                int serviceType = 0;
                if(! data.j("flag")){
                    serviceType =  data.d("flag");
                }

                String acticityCode = "";
                if(! data.j("activityCode")){
                    acticityCode = data.h("activityCode");
                }

                String aiStatus = "";
                if(! data.j("aiStatus")){
                    aiStatus = data.h("aiStatus");
                }

                CurrentCloudServcer pckInfo = new CurrentCloudServcer(userId, deviceMac, name,
                        description,startTime,endTime, permissionCode, ECloudServiceStatus.getServiceState(state), serviceType, acticityCode);
                pckInfo.setAiStatus(aiStatus);
                pckInfo.setValidPeriod(daysCount);
                return pckInfo;
            }catch(Exception e){
                Logger.error(tag,e.getMessage());
            }
        }else {
            // On a failed response with a known user id, the stored account info is reloaded on
            // the shared pool. parse still returns null without waiting.
            if(!TextUtils.isEmpty(Account.getInstance().getUserId())){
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
