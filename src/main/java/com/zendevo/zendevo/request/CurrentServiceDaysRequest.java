/*
 * Calls the current-service endpoint also used by CurrentCloudServiceRequest, but returns a single
 * number taken from the records. parse walks data.recordList in order, skips codes beginning with
 * P or A, and stops at the first code beginning with S. It returns an int on every path, and 0
 * covers no match, a failed call and any thrown exception. A failed call with a known user id also
 * queues a database reload of the account.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 从服务记录中以 S 开头的权限码解析时长（小时）
 */

public class CurrentServiceDaysRequest extends ApiRequest {

    private String tag = "GetCurrentCloudServerEntity";
    private String url;

    public CurrentServiceDaysRequest(String deviceId) {
        super("getCurrentService", 0, 0);
        url = CloudApiUrls.buildCurrentServiceUrl(deviceId);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "fcmall.get_current_service";
    }

    @Override
    public Object parse(JSONObject result) {
        JSONObject data;
        // Holds hours despite its name. It stays 0 unless an S code with a DAYS or HOURS suffix is
        // found.
        int serviceDays = 0;
        if (isSuccess(result)) {
            try {
                data = result.getJSONObject("data");
                JSONArray recordList = null;
                if (!data.isNull("recordList")) {
                    recordList = data.getJSONArray("recordList");
                }
                // When recordList is missing, length() throws, and the catch leaves the result at
                // 0.
                for (int i = 0; i < recordList.length(); i++) {
                    JSONObject recordJson = recordList.getJSONObject(i);
                    String permissionCode = "";
                    if(!recordJson.isNull("permissionCode")){
                        permissionCode = recordJson.getString("permissionCode");
                    }
                    if(!TextUtils.isEmpty(permissionCode)){
                        if(!permissionCode.startsWith("P") && !permissionCode.startsWith("A")){
                            if(permissionCode.startsWith("S")){
                                // Only the last hyphen-separated part is used, upper-cased. For
                                // example, "S-7days" gives "7DAYS", which yields 7 * 24 = 168, and
                                // "S-12HOURS" yields 12. A leftover that is not a number makes
                                // parseInt throw, so the result stays 0.
                                String[] split = permissionCode.split("-");
                                permissionCode = split[split.length -1].toUpperCase();
                                if(permissionCode.contains("DAYS")){
                                    serviceDays = Integer.parseInt(permissionCode.replace("DAYS", "")) * 24;
                                }else if(permissionCode.contains("HOURS")){
                                    serviceDays = Integer.parseInt(permissionCode.replace("HOURS",""));
                                }
                                // The loop ends at the first S record even when its suffix
                                // contains neither DAYS nor HOURS, which leaves 0.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
        } else {
            if (!TextUtils.isEmpty(Account.getInstance().getUserId())) {
                // Runs on the shared pool, so the returned 0 does not wait for the account reload.
                AppGlobals.cachedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabaseDao.loadAccountInfo(Account.getInstance().getUserId());
                    }
                });
            }
        }
        return serviceDays;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
