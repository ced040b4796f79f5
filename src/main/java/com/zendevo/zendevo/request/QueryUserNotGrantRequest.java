/*
 * Queries the user's grants that are not yet active, but parse keeps none of the reply: it returns
 * 0 on success and null otherwise. The URL is built once in the constructor and no headers are
 * sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class QueryUserNotGrantRequest extends ApiRequest{
    

    /**
     * Holds the URL returned by getAction.
     */
    private String cacheKey;
    private String logTag = "QueryUserNotActiveGrantEntity";
    
    public QueryUserNotGrantRequest(){
        super("QueryUserNotGrant", 0, 0);
        this.cacheKey = CloudApiUrls.buildNotActiveGrantUrl();
    }
    
    
    @Override
    public String getAction() {
        return this.cacheKey;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if(isSuccess(jsonObject)){
        	return 0;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "permission.query_user_not_active";
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
