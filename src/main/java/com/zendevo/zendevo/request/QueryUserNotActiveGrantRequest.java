/*
 * Fetches the grants tied to an order for a user that are not yet active, and attaches them to the
 * matching cameras held in AppGlobals.cameras. parse groups the entries of data by their ipcMac,
 * collects each MAC's entries into one ActiveGrant, and sets that grant on every camera whose MAC
 * matches. The return value is only a signal: Integer 0 when data held at least one entry, null
 * for an empty or missing data array, a failed response or a parse error. Cameras must already be
 * loaded into AppGlobals.cameras before parse runs, or no grant is attached.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class QueryUserNotActiveGrantRequest extends ApiRequest {
    private String tag = "QueryUserNotActiveGrantEntity";
    private String url;

    public QueryUserNotActiveGrantRequest(String orderNo, String userId) {
        super("QueryOrderNotActiveGrant", 0, 0);
        this.url = CloudApiUrls.buildOrderNotActiveUrl(orderNo, userId);
    }

    @Override
    public String getAction() {
        return this.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                // A missing or null data key skips the loop and returns null.
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // One ActiveGrant per camera MAC receives that MAC's entries and is the
                    // object handed to the cameras with that MAC.
                    Map<String, ActiveGrant> grantsByMac = new HashMap<String, ActiveGrant>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String grantId;
                        String grantStatus;
                        String permissionCode;
                        String permissionName;
                        String permissionValue;
                        String userTag;
                        String streamId;
                        String mac;
                        JSONObject contentObj = jsonArray.getJSONObject(i);
                        // An entry without ipcMac keeps the empty string as its MAC, so it matches
                        // only a camera whose getMacAddr() returns an empty string.
                        mac = "";
                        grantId = "";
                        grantStatus = "";
                        permissionCode = "";
                        permissionName = "";
                        permissionValue = "";
                        userTag = "";
                        streamId = "";
                        if (!contentObj.isNull("ipcMac")) {
                            mac = contentObj.getString("ipcMac");
                        }
                        if (!contentObj.isNull("grantId")) {
                            grantId = contentObj.getString("grantId");
                        }
                        if (!contentObj.isNull("grantStatus")) {
                            grantStatus = contentObj.getString("grantStatus");
                        }
                        if (!contentObj.isNull("permissionCode")) {
                            permissionCode = contentObj.getString("permissionCode");
                        }
                        if (!contentObj.isNull("permissionName")) {
                            permissionName = contentObj.getString("permissionName");
                        }
                        if (!contentObj.isNull("permissionValue")) {
                            permissionValue = contentObj.getString("permissionValue");
                        }
                        if (!contentObj.isNull("userTag")) {
                            userTag = contentObj.getString("userTag");
                        }
                        if (!contentObj.isNull("streamId")) {
                            streamId = contentObj.getString("streamId");
                        }
                        CloudRecordService mCloudRecordService = new CloudRecordService(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                        // Entries with an empty permission code are built but neither grouped nor
                        // attached.
                        if (!TextUtils.isEmpty(permissionCode)) {
                            // The map is keyed by MAC, so two entries with the same ipcMac reach
                            // the same ActiveGrant. The grant is created and stored even when no
                            // camera matches.
                            ActiveGrant mActiveGrant = grantsByMac.get(mac);
                            if (mActiveGrant == null) {
                                mActiveGrant = new ActiveGrant();
                                grantsByMac.put(mac, mActiveGrant);
                            }
                            // attach the grant to every known camera with the same MAC
                            for (Camera mCamera : AppGlobals.cameras) {
                                // The camera's MAC is compared to the entry's exactly, including
                                // case.
                                if (mac.equals(mCamera.getMacAddr())) {
                                    // Codes beginning with P or A go to the rich media list and S
                                    // codes to cloud recording. For example, entries P1 and S2 for
                                    // the same MAC both land in one grant, whose stream id then
                                    // comes from S2.
                                    if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
                                        mActiveGrant.setRichMediaServiceList(mCloudRecordService);
                                    } else if (permissionCode.startsWith("S")) {
                                        mActiveGrant.setCloudRecordServiceList(mCloudRecordService);
                                        mActiveGrant.setStramId(streamId);
                                    }
                                    // Every matching camera receives the same ActiveGrant
                                    // instance, so later entries for that MAC are visible through
                                    // all of them.
                                    mCamera.setActiveGrant(mActiveGrant);
                                }
                            }
                        }
                    }
                    // An empty data array returns null here even though the response succeeded.
                    if (jsonArray.length() > 0) {
                        return Integer.valueOf(0);
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed and the message is logged, then control falls through
                // to return null.
                e.printStackTrace();
                Logger.error(this.tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "permission.query_not_active";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
