/*
 * Asks the cloud which grants are valid for one camera's MAC and stores them on that camera as a
 * side effect. The constructor derives the URL from camera.getMacAddr(), so it needs a non-null
 * camera. parse reads each entry of data into a CloudRecordService, files it into a single
 * ActiveGrant by the first letter of its permission code, and sets that grant on the camera. The
 * return value only signals the outcome: Integer 0 when the entries were read, null on failure or
 * any parse error.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class QueryIpcValidGrantRequest extends ApiRequest {
    /**
     * Kept so that parse can write the grant back to the same camera the URL was built for.
     */
    private Camera camera;
    private String tag = "QueryIpcValidGrantEntity";
    private String url;

    public QueryIpcValidGrantRequest(Camera camera) {
        super("QueryIpcValidGrant", 0, 0);
        this.url = CloudApiUrls.buildValidGrantUrl(camera.getMacAddr());
        this.camera = camera;
    }

    @Override
    public String getAction() {
        return this.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                // data is read without a null check, so a missing or null data key throws, is
                // logged below, and makes parse return null.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // This one ActiveGrant is shared by every entry of the response, so all rich media
                // and cloud recording entries end up on the same object.
                ActiveGrant mActiveGrant = new ActiveGrant();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String grantId;
                    String grantStatus;
                    String permissionCode;
                    String permissionName;
                    String permissionValue;
                    String userTag;
                    String streamId;
                    JSONObject contentObj = jsonArray.getJSONObject(i);
                    grantId = "";
                    grantStatus = "";
                    permissionCode = "";
                    permissionName = "";
                    permissionValue = "";
                    userTag = "";
                    streamId = "";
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
                    // Entries with an empty code are built but not filed, and codes starting with
                    // any letter other than P, A or S are skipped as well. For example, codes P1,
                    // S2 and X3 give one rich media entry, one cloud recording entry and nothing
                    // for X3.
                    if (!TextUtils.isEmpty(permissionCode)) {
                        // "P"/"A" codes are rich media services, "S" codes cloud recording
                        if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
                            mActiveGrant.setRichMediaServiceList(mCloudRecordService);
                        } else if (permissionCode.startsWith("S")) {
                            mActiveGrant.setCloudRecordServiceList(mCloudRecordService);
                            // streamId is used only for S codes, and the value parsed for any
                            // other entry is dropped.
                            mActiveGrant.setStramId(streamId);
                        }
                    }
                    // Because this runs inside the loop, the camera holds the grant from the first
                    // entry on. With an empty data array the camera is left untouched, yet Integer
                    // 0 is still returned.
                    this.camera.setActiveGrant(mActiveGrant);
                }
                return Integer.valueOf(0);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.tag, e.getMessage());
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
