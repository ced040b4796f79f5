/*
 * Fetches the valid grants for one base station, keyed by its MAC address, and writes them into
 * that station's ActiveGrant. The constructor stores the station and the grant URL. parse then
 * changes the station object that was passed in, so the caller sees the grants through that
 * object. The return value is only 0 on success and null otherwise, and no extra headers are sent.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class QueryIpcValidGrantRequest2 extends ApiRequest {
   
    /**
     * Holds the URL built from the station's MAC address; getAction returns it.
     */
    private String cacheKey;
    /**
     * The station whose ActiveGrant parse clears and refills; the caller holds the same object.
     */
    private BaseStation baseStation;
    private String logTag = "QueryStationValidGrantEntity";
    
    public QueryIpcValidGrantRequest2(BaseStation baseStation){
        super("QueryIpcValidGrant", 0, 0);
        this.cacheKey = CloudApiUrls.buildValidGrantUrl(baseStation.getMacAddr());
        this.baseStation = baseStation;
    }
    
    
    @Override
    public String getAction() {
        return this.cacheKey;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty data array leaves the station's earlier grants untouched and still
                // returns 0.
                if (jsonArray.length() > 0) {
                    ActiveGrant activeGrant = baseStation.getActiveGrant();
                    // Clearing before the loop makes the stored grants match this reply instead of
                    // piling up across calls.
                    activeGrant.clear();
                    for (int i = 0, k = jsonArray.length(); i < k; i++) {
                        String grantId = "";
                        String grantStatus = "";
                        String permissionCode = "";
                        String permissionName = "";
                        String permissionValue = "";
                        String userTag = "";
                        String streamId = "";
                        int channelCount = 0;
                        
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        // Each field keeps its empty or zero default when it is absent or JSON
                        // null, so a sparse entry still yields a CloudRecordService.
                        if (!dataObject.isNull("grantId")) {
                            grantId = dataObject.getString("grantId");
                        }
                        if (!dataObject.isNull("grantStatus")) {
                            grantStatus = dataObject.getString("grantStatus");
                        }
                        if (!dataObject.isNull("permissionCode")) {
                            permissionCode = dataObject.getString("permissionCode");
                        }
                        if (!dataObject.isNull("permissionName")) {
                            permissionName = dataObject.getString("permissionName");
                        }
                        if (!dataObject.isNull("permissionValue")) {
                            permissionValue = dataObject.getString("permissionValue");
                        }
                        if (!dataObject.isNull("userTag")) {
                            userTag = dataObject.getString("userTag");
                        }
                        if (!dataObject.isNull("streamId")) {
                            streamId = dataObject.getString("streamId");
                        }
                        if (!dataObject.isNull("channelCount")) {
                            channelCount = dataObject.getInt("channelCount");
                        }

                        CloudRecordService cloudRecordService = new CloudRecordService(grantId,
                                permissionCode, permissionName, permissionValue, grantStatus,
                                userTag, channelCount);
                        // Entries are routed by the first letter of permissionCode. "P..." or
                        // "A..." go to the rich media list, and "S..." goes to the cloud record
                        // list along with streamId. An empty code or any other prefix, e.g. "X1",
                        // is dropped.
                        if (!TextUtils.isEmpty(permissionCode)) {
                            if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {

                                activeGrant.setRichMediaServiceList(cloudRecordService);

                            } else if (permissionCode.startsWith("S")) {
                                activeGrant.setCloudRecordServiceList(cloudRecordService);
                                // Each "S" entry overwrites the stream id, so the last such entry
                                // in the array wins.
                                activeGrant.setStramId(streamId);
                            }
                        }
                    }
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.logTag, e.getMessage());
                return null;
            }
        }

        return null;
    }

    @Override
    public String getServiceName() {
        return "permission.query_ipc";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
