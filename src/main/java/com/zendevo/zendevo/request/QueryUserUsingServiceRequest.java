/*
 * Loads the user's in-use cloud services per camera MAC and pushes them into shared state. Free
 * ones go into the AppGlobals.cloudServices map keyed by MAC, and each entry is set on the
 * matching Camera when one is found. parse does this work as a side effect and returns 0 when the
 * reply succeeds and parses, otherwise null. The URL is built once in the constructor, and no
 * headers are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 
 *查询用户所有使用中的ipc
 *
 */
public class QueryUserUsingServiceRequest extends ApiRequest {

    private String cacheKey;
    private String logTag = "QueryUserUsingServiceEntity";

    public QueryUserUsingServiceRequest(){
        super("QueryUserUsingService", 0, 0);
        this.cacheKey = CloudApiUrls.buildUserServicesUrl();

    }
   

    @Override
    public String getAction() {
        return this.cacheKey;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                if (!jsonObject.isNull("data")) {
                    // The global map is emptied only when data is present, so a success reply
                    // without data keeps its previous contents. When data is present, services no
                    // longer listed by the server disappear from the map.
                    AppGlobals.cloudServices.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0, k = jsonArray.length(); i < k; i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        String ipcMac = "";

                        if (!dataObject.isNull("ipcMac")) {
                            ipcMac = dataObject.getString("ipcMac");
                        }
                        // isFree is read but its value is not used
                        if (!dataObject.isNull("isFree")) {
                            dataObject.getInt("isFree");
                        }
                        int isGive = 0;
                        if (!dataObject.isNull("isGive")) {
                            isGive = dataObject.getInt("isGive");
                        }
                        String funList = "";
                        if (!dataObject.isNull("funList")) {
                            funList = dataObject.getString("funList");
                        }
                        String freeProductName = "";
                        if (!dataObject.isNull("freeProductName")) {
                            freeProductName = dataObject.getString("freeProductName");
                        }
                        String desc = "";
                        if (!dataObject.isNull("desc")) {
                            desc = dataObject.getString("desc");
                        }
                        String richMediaProductName = "";
                        if (!dataObject.isNull("richMediaProductName")) {
                            richMediaProductName = dataObject.getString("richMediaProductName");
                        }
                        int isCrv = 0;
                        if (!dataObject.isNull("isCrv")) {
                            isCrv = dataObject.getInt("isCrv");
                        }

                        boolean isFreeService = false;
                        // isGive values 1 through 4 count as free. isGive 3 gives true, while 0
                        // (the default when absent) or 5 gives false.
                        if (1 <= isGive && isGive <= 4) {
                            isFreeService = true;
                        }

                        UsingCloudService cloudService = new UsingCloudService(ipcMac,
                                isFreeService, freeProductName, desc, richMediaProductName, isCrv,
                                funList);

                        if (isFreeService) {
                            // Only free services enter the shared map; a later entry with the same
                            // MAC replaces the earlier one.
                            AppGlobals.cloudServices.put(ipcMac, cloudService);
                        }
                        // The camera lookup runs for paid and free entries alike, so a matched
                        // Camera receives its service object either way. Other device types and
                        // unknown MACs are skipped.
                        BaseDevice device = CommonUtils.findDeviceByMac(ipcMac);
                        if (device instanceof Camera) {
                            ((Camera) device).setUsingCloudService(cloudService);
                        }
                    }
                }

                return 0;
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
        return "permission.query_user_all_services";
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
