/*
 * Asks for the current AI service state of one device and returns the integer aiStatus from the
 * data object, boxed as an Integer. A failed response, a missing data object, or a non-integer
 * aiStatus all yield null. Callers must therefore handle null as well as a number.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class CurrentAIServiceRequest extends ApiRequest{

    private String tag = "GetCurrentAIServiceEntity";
    private String url;

    public CurrentAIServiceRequest(String deviceId) {
        super("getCurrentAIService", 0, 0);
        url = CloudApiUrls.buildCurrentAiServiceUrl(deviceId);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "fcmall.get_current_ai_service";
    }

    @Override
    public Object parse(JSONObject result) {
        JSONObject data;
        if(isSuccess(result)){
            try{
                // getJSONObject throws when data is absent, so that case reaches the catch and
                // returns null.
                data = result.getJSONObject("data");

                int aiStatus = -1; // 缺少 aiStatus 时返回 -1
                if(! data.isNull("aiStatus")){
                    aiStatus = data.getInt("aiStatus");
                }

                // This is read as an int here, while CurrentCloudServiceRequest reads the same key
                // as a string.
                return aiStatus;
            }catch(Exception e){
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
