/*
 * Retrieves the user's face image entries and turns each into a BaseFaceInfo. Each one is tagged
 * with the current account's user id and a local picture path derived from the entry id. The
 * constructor builds the URL and parameters once for getAction and getHeaders. parse returns a
 * list on success and null when the reply is unsuccessful.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryUserImageBaseInfoRequest extends ApiRequest{
    private RequestParamsHelper requestInfo;
   
    private String logTag = "QueryUserImageBaseInfoEntity";
    
    public QueryUserImageBaseInfoRequest(){
        super("QueryUserImageBaseInfoEntity", 0, 0);
        requestInfo = CloudApiUrls.buildImageBaseInfoRequest();
    }

    @Override
    public String getAction() {
        return requestInfo.url;
    }
    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        // Created before the success check, so a success reply with no data, an empty array or a
        // parse error still returns a list, possibly empty, rather than null.
        List<BaseFaceInfo> baseFaceInfo = new ArrayList<BaseFaceInfo>();
        if (isSuccess(jsonObject)) {
            try {
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0, k = jsonArray.length(); i < k; i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            BaseFaceInfo baseFaceInfos = new BaseFaceInfo();
                            if (!dataObject.isNull("id")) {
                            	baseFaceInfos.setBaseId(dataObject.getString("id"));
                            }
                            if (!dataObject.isNull("label")) {
                            	baseFaceInfos.setFaceName(dataObject.getString("label"));
                            }
                            // The user id comes from the Account singleton at parse time, not from
                            // the reply.
                            baseFaceInfos.setUserid(Account.getInstance().getUserId());
                            // The picture path is computed from the base id, which stays unset
                            // when the entry has no id field.
                            baseFaceInfos.setPicFilePath(FileUtil.getFaceDetectPath(baseFaceInfos.getBaseId()));
                            
                            baseFaceInfo.add(baseFaceInfos);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop, but entries already added are kept and returned.
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
            }
            return baseFaceInfo;
        }
        return null;
    }


    @Override
    public String getServiceName() {
        return "queryImageBaseInfo";
    }
}
