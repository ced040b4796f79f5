package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.AppVersionInfo;
import org.a.b_2;
import org.a.c_2;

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
    public Object parse(c_2 json) {
        // Absent fields default to empty strings and 0; only forceUpdate exactly 1 marks the
        // update as forced.
        if (isSuccess(json)) {
            String buildVersion = "";
            String packName = "";
            String releaseDate = "";
            String title = "";
            String description = "";
            int forceUpdate = 0;
            c_2 jsonData;
            // When the j check on "data" is true the global version info is left untouched and
            // null is returned.
            if (!json.j("data")) {
                try {
                    jsonData = json.f("data");
                    if (!jsonData.j("buildVersion")) {
                        buildVersion = jsonData.h("buildVersion");
                    }
                    if (!jsonData.j("packName")) {
                        packName = jsonData.h("packName");
                    }
                    if (!jsonData.j("releaseDate")) {
                        releaseDate = jsonData.h("releaseDate");
                    }
                    if (!jsonData.j("forceUpdate")) {
                        forceUpdate = jsonData.d("forceUpdate");
                    }
                    if (!jsonData.j("title")) {
                        title = jsonData.h("title");
                    }
                    if (!jsonData.j("description")) {
                        description = jsonData.h("description");
                    }
                    // Replaces the global version info and returns the same object.
                    AppGlobals.appVersionInfo = new AppVersionInfo(title, buildVersion, packName, description, releaseDate,
                            1 == forceUpdate ? true : false);
                    return AppGlobals.appVersionInfo;
                } catch (b_2 e) {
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
