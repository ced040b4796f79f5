/*
 * Fetches app update details and publishes them as the new AppGlobals.appVersionInfo. parse reads
 * each field from "data", using a default for any that is absent, builds one AppVersionInfo from
 * them, then stores it globally and returns it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.AppVersionInfo;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取App升级信息的网络请求
 */
public class GetAppUpdateInfoEntity extends ApiRequest {

    private String url4;

    public GetAppUpdateInfoEntity() {
        super("getAppUpdateInfo", 0, 0);
        url4 = CloudApiUrls.buildAppUpdateInfoUrl();
    }

    @Override
    public String getAction() {
        return url4;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            // These defaults stay in effect for any key that is absent or null. For example, data
            // {"title":"t","forceUpdate":1} yields empty strings for the version, package, date
            // and description, and sets a forced update.
            String buildVersion = "";
            String packName = "";
            String releaseDate = "";
            String title = "";
            String description = "";
            int forceUpdate = 0;
            JSONObject jsonData;
            // When the isNull check on "data" is true the global version info is left untouched and
            // null is returned.
            if (!json.isNull("data")) {
                try {
                    jsonData = json.getJSONObject("data");
                    if (!jsonData.isNull("buildVersion")) {
                        buildVersion = jsonData.getString("buildVersion");
                    }
                    if (!jsonData.isNull("packName")) {
                        packName = jsonData.getString("packName");
                    }
                    if (!jsonData.isNull("releaseDate")) {
                        releaseDate = jsonData.getString("releaseDate");
                    }
                    if (!jsonData.isNull("forceUpdate")) {
                        forceUpdate = jsonData.getInt("forceUpdate");
                    }
                    if (!jsonData.isNull("title")) {
                        title = jsonData.getString("title");
                    }
                    if (!jsonData.isNull("description")) {
                        description = jsonData.getString("description");
                    }
                    // Only the value 1 means a forced update; 0, 2 or an absent value all give
                    // false. The global is replaced only after every read has succeeded, so a
                    // JSONException above leaves the previous info in place.
                    AppGlobals.appVersionInfo = new AppVersionInfo(title, buildVersion, packName, description, releaseDate,
                            1 == forceUpdate ? true : false);
                    return AppGlobals.appVersionInfo;
                } catch (JSONException e) {
                    // The log call uses an empty tag, and the method then falls through to return
                    // null.
                    Logger.error("", e.getMessage());
                }
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "app_update.info";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
