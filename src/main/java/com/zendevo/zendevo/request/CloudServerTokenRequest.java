/*
 * Requests a signing token and stores it in the Account singleton. parse first saves a top-level
 * subsign when one is present. It then reads sign and expire from the data object, defaulting each
 * to an empty string, and returns 0 only when that object exists.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONObject;

import java.util.Map;

public class CloudServerTokenRequest extends ApiRequest{
    /**
     * This tag is the same one CloudServerInfoRequest logs its errors under, so log lines from
     * both requests share it.
     */
    private String tag = "GetCloudServerInfoEntity";

    private String url;

    public CloudServerTokenRequest(){
        super("GetCloudServerToken", 0, 0);
        url = CloudApiUrls.buildCloudTokenServerUrl();
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "center.getSign";
    }

    @Override
    public Object parse(JSONObject result) {
        JSONObject data;
        if(isSuccess(result)){
            try {
                String subsign = null;
                // subsign sits at the top level, not inside data. It is saved before data is
                // checked, so it is kept even when the method returns null.
                if(! result.isNull("subsign")){
                    subsign = result.getString("subsign");
                    Account.getInstance().setSubsign(subsign);
                    Logger.debug(tag,"获取subSign成功");
                }
                if (! result.isNull("data")) {
                    data = result.getJSONObject("data");
                    String sign = "";
                    if (!data.isNull("sign")) {
                        sign = data.getString("sign");
                    }
                    String expire = "";
                    if (!data.isNull("expire")) {
                        expire = data.getString("expire");
                    }
                    // sign and expire are overwritten together. A missing key clears the earlier
                    // value to the empty string.
                    Account.getInstance().setSign(sign);
                    Account.getInstance().setExpire(expire);
                    return 0;
                }
            }catch(Exception e){
                Logger.error(tag,e.getMessage());
            }
        }
        // Reached for a failed response, a missing data object, or any parse error.
        return null;
    }



    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
