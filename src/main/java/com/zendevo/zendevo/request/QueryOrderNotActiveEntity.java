/*
 * Fetches grants that are not yet active for a device and merges them into the global base station
 * list. parse walks each entry in "data" and builds a CloudRecordService from its fields. For
 * every station in AppGlobals.baseStations whose MAC matches the entry's ipcMac, it routes the
 * grant by permission code prefix into that station's ActiveGrant and sets it back. Stations are
 * updated during the loop, so changes made before a later exception remain. The return value only
 * signals whether any entry was seen.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class QueryOrderNotActiveEntity extends ApiRequest {

    private String tag = "BSQueryOrderNotActiveEntity";
    /**
     * Built in the constructor from the service name and device MAC; getAction returns it as is.
     */
    private String url;

    public QueryOrderNotActiveEntity(String service_name, String ipc_mac) {
        super("QueryOrderNotActiveGrant", 0, 0);
        url = CloudApiUrls.buildOrderNotActiveUrl(service_name, ipc_mac);
    }

    @Override
    public String getServiceName() {
        return "permission.query_not_active";
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Returns 0 only when the data array has at least one entry. An empty array, isNull reporting true
     * for "data", a failed response or any exception all return null.
     */
    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            try {
                boolean isNull = rootObject.isNull("data");
                if (!isNull) {
                    // getJSONArray throws if "data" is present but not an array, which lands in
                    // the catch and returns null.
                    JSONArray array = rootObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonChild = array.getJSONObject(i);
                        // Each field stays empty unless isNull reports false for its key, so missing
                        // values reach CloudRecordService as "".
                        String ipcMac = "";
                        String grantId = "";
                        String grantStatus = "";
                        String permissionCode = "";
                        String permissionName = "";
                        String permissionValue = "";
                        String userTag = "";
                        String streamId = "";
                        if (!jsonChild.isNull("ipcMac")) {
                            ipcMac = jsonChild.getString("ipcMac");
                        }
                        if (!jsonChild.isNull("grantId")) {
                            grantId = jsonChild.getString("grantId");
                        }
                        if (!jsonChild.isNull("grantStatus")) {
                            grantStatus = jsonChild.getString("grantStatus");
                        }
                        if (!jsonChild.isNull("permissionCode")) {
                            permissionCode = jsonChild.getString("permissionCode");
                        }
                        if (!jsonChild.isNull("permissionName")) {
                            permissionName = jsonChild.getString("permissionName");
                        }
                        if (!jsonChild.isNull("permissionValue")) {
                            permissionValue = jsonChild.getString("permissionValue");
                        }
                        if (!jsonChild.isNull("userTag")) {
                            userTag = jsonChild.getString("userTag");
                        }
                        if (!jsonChild.isNull("streamId")) {
                            streamId = jsonChild.getString("streamId");
                        }

                        // Constructed for every entry, including those whose permissionCode is
                        // empty and which are therefore never stored.
                        CloudRecordService crs = new CloudRecordService(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                        if (!TextUtils.isEmpty(permissionCode)) {
                            // Every matching station is updated, so two stations sharing a MAC
                            // would both receive the grant; with no match the entry is dropped.
                            for (BaseStation base : AppGlobals.baseStations) {
                                if (ipcMac.equals(base.getMacAddr())) {
                                    // The grant object is fetched, changed, then set back on the
                                    // station, so the station ends up holding the updated grant.
                                    ActiveGrant ag = base.getActiveGrant();
                                    // "P"/"A" codes are rich media grants, "S" codes cloud recording grants.
                                    if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
                                        ag.setRichMediaServiceList(crs);
                                    } else if (permissionCode.startsWith("S")) {
                                        ag.setCloudRecordServiceList(crs);
                                        ag.setStramId(streamId);
                                    }
                                    base.setActiveGrant(ag);
                                }
                            }
                        }
                    }
                    boolean success = true;
                    // Reaching here means the loop finished without error, so success depends only
                    // on the entry count: one or more gives 0, zero gives null.
                    if (array.length() <= 0) success = false;
                    if (success) {
                        return 0;
                    }
                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
                return null;
            }
        }

        return null;
    }
}
