/*
 * Sends a request to add a base station and pulls the new station's id out of the reply. The
 * constructor builds the URL and parameter map once through CloudApiUrls. getAction and getHeaders
 * hand those same values to the ApiRequest machinery. parse turns a successful JSON reply into the
 * id string.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONObject;

import java.util.Map;

public class AddBaseStationRequest extends ApiRequest {

    private RequestParamsHelper requestInfo;
    private String logTag = "AddBaseStationEntity";

    public AddBaseStationRequest(BaseStation baseStation){
        super("AddBaseStation", 0, 0);
        // requestInfo is assigned only here, so getAction and getHeaders return whatever this
        // builder produced for the given station.
        this.requestInfo = CloudApiUrls.buildAddBaseStationRequest(baseStation);
    }

    @Override
    public String getAction() {
        return this.requestInfo.url;
    }


    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                // A success reply without a data object or without data.id throws here. The error
                // is logged and null is returned, the same result as a failed reply.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String baseId = dataObject.getString("id");
                return baseId;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.logTag, e.getMessage());
            }

            return null;
        }

        return null;
    }


    @Override
    public String getServiceName() {
        return "user_bpi.addBpi";// 添加绑定基站
    }


    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }

}
