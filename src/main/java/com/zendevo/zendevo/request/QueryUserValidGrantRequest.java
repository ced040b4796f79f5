/*
 * Fetches valid grants for all of the user's devices and hands them to the globally known base
 * stations and cameras by MAC address. parse first clears the ActiveGrant of every base station
 * and camera. It then routes each reply entry, by permissionCode prefix, into the rich media or
 * cloud record list of the device whose MAC matches. Results are delivered through
 * AppGlobals.baseStations and AppGlobals.cameras. The return value is only 0 on success and null
 * on failure or a parse error.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;
import android.util.Log;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class QueryUserValidGrantRequest extends ApiRequest {
   
    /**
     * Holds the URL built once in the constructor and returned by getAction.
     */
    private String cacheKey;
    private String logTag = "QueryUserValidGrantEntity";
    
    public QueryUserValidGrantRequest(){
        super("QueryUserValidGrant", 0, 0);
        this.cacheKey = CloudApiUrls.buildValidActiveGrantUrl();
    }
    
    
    @Override
    public String getAction() {
        return this.cacheKey;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if(isSuccess(jsonObject)){
            try {
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Clearing happens only when the array is non-empty, so an empty or missing
                    // data array leaves all existing grants in place while still returning 0.
                    if (jsonArray.length() > 0) {
                        // All holders are cleared before any entry is applied, so grants from an
                        // earlier query do not mix with this one. Clearing inside the entry loop
                        // would instead wipe grants that earlier entries added for the same
                        // device.
                        for (BaseStation baseStation : AppGlobals.baseStations) {
                            ActiveGrant activeGrant = baseStation.getActiveGrant();
                            activeGrant.clear();
                        }

                        for (Camera camera : AppGlobals.cameras) {
                            ActiveGrant activeGrant = camera.getActiveGrant();
                            activeGrant.clear();
                        }

                        for (int i = 0, k = jsonArray.length(); i < k; i++) {
                            String ipcMac = "";
                            String grantId = "";
                            String grantStatus = "";
                            String permissionCode = "";
                            String permissionName = "";
                            String permissionValue = "";
                            String userTag = "";
                            String streamId = "";
                            int channelCount = 0;
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            // Absent or null fields default to empty strings or 0. An empty ipcMac
                            // matches only a device whose MAC is also the empty string.
                            if (!dataObject.isNull("ipcMac")) {
                                ipcMac = dataObject.getString("ipcMac");
                            }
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
                            // An entry with an empty permissionCode is applied to no device.
                            if (!TextUtils.isEmpty(permissionCode)) {
                                for (BaseStation baseStation : AppGlobals.baseStations) {
                                    // Only the first base station with the matching MAC is
                                    // updated, because of the break. The camera loop below has no
                                    // break, so every camera sharing that MAC receives the same
                                    // CloudRecordService object.
                                    if (ipcMac.equals(baseStation.getMacAddr())) {
                                        // "P..." or "A..." goes to the rich media list, and "S..."
                                        // goes to the cloud record list and sets the stream id.
                                        // For example, "S02" with streamId "s1" stores both, while
                                        // "K5" matches by MAC but changes nothing.
                                        if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {

                                            baseStation.getActiveGrant().setRichMediaServiceList(cloudRecordService);

                                        } else if (permissionCode.startsWith("S")) {
                                            baseStation.getActiveGrant().setCloudRecordServiceList(cloudRecordService);
                                            baseStation.getActiveGrant().setStramId(streamId);
                                        }
                                        break;
                                    }
                                }

                                for (Camera camera : AppGlobals.cameras) {
                                    if (ipcMac.equals(camera.getMacAddr())) {
                                        ActiveGrant activeGrant = camera.getActiveGrant();
                                        if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {

                                            activeGrant.setRichMediaServiceList(cloudRecordService);
                                            // setActiveGrant is called only for P, A or S codes;
                                            // other prefixes leave the camera unchanged apart from
                                            // the log line.
                                            camera.setActiveGrant(activeGrant);
                                        } else if (permissionCode.startsWith("S")) {
                                            activeGrant.setCloudRecordServiceList(cloudRecordService);
                                            activeGrant.setStramId(streamId);
                                            camera.setActiveGrant(activeGrant);
                                        }
                                        // Logs the camera once for each MAC match, whatever the
                                        // prefix.
                                        Log.e("QueryUserValid_camera", camera.toString());
                                    }
                                }
                            }
                        }
                    }
                }
                
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.logTag, e.getMessage());
            }
        }

        return null;
    }

    @Override
    public String getServiceName() {
        return "permission.query_user_ipcs_valid";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
