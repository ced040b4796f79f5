package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.a.a_2;
import org.a.c_2;

import java.util.Map;

/**
 * Queries grants not yet active for a service name and device MAC, and stores each one on the
 * matching base stations in AppGlobals.
 */
public class QueryOrderNotActiveEntity extends ApiRequest {

    private String tag = "BSQueryOrderNotActiveEntity";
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
     * Returns 0 only when the data array has at least one entry. An empty array, j reporting true
     * for "data", a failed response or any exception all return null.
     */
    @Override
    public Object parse(c_2 rootObject) {
        if (isSuccess(rootObject)) {
            try {
                boolean isNull = rootObject.j("data");
                if (!isNull) {
                    a_2 array = rootObject.e("data");
                    for (int i = 0; i < array.a(); i++) {
                        c_2 jsonChild = array.f(i);
                        // Each field stays empty unless j reports false for its key, so missing
                        // values reach CloudRecordService as "".
                        String ipcMac = "";
                        String grantId = "";
                        String grantStatus = "";
                        String permissionCode = "";
                        String permissionName = "";
                        String permissionValue = "";
                        String userTag = "";
                        String streamId = "";
                        if (!jsonChild.j("ipcMac")) {
                            ipcMac = jsonChild.h("ipcMac");
                        }
                        if (!jsonChild.j("grantId")) {
                            grantId = jsonChild.h("grantId");
                        }
                        if (!jsonChild.j("grantStatus")) {
                            grantStatus = jsonChild.h("grantStatus");
                        }
                        if (!jsonChild.j("permissionCode")) {
                            permissionCode = jsonChild.h("permissionCode");
                        }
                        if (!jsonChild.j("permissionName")) {
                            permissionName = jsonChild.h("permissionName");
                        }
                        if (!jsonChild.j("permissionValue")) {
                            permissionValue = jsonChild.h("permissionValue");
                        }
                        if (!jsonChild.j("userTag")) {
                            userTag = jsonChild.h("userTag");
                        }
                        if (!jsonChild.j("streamId")) {
                            streamId = jsonChild.h("streamId");
                        }

                        CloudRecordService crs = new CloudRecordService(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                        // Entries without a permission code are not stored. Every base station
                        // whose MAC matches is updated, not just the first one.
                        if (!TextUtils.isEmpty(permissionCode)) {
                            for (BaseStation base : AppGlobals.baseStations) {
                                if (ipcMac.equals(base.getMacAddr())) {
                                    ActiveGrant ag = base.getActiveGrant();
                                    // "P"/"A" codes are rich media grants, "S" codes cloud recording grants.
                                    if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
                                        ag.setRichMediaServiceList(crs);
                                    } else if (permissionCode.startsWith("S")) {
                                        ag.setCloudRecordServiceList(crs);
                                        ag.setStramId(streamId);
                                    }
                                    // A code starting with any other letter leaves the grant's
                                    // lists unchanged, but the grant is still written back.
                                    base.setActiveGrant(ag);
                                }
                            }
                        }
                    }
                    // Stations may already have been updated before this point, even when null is
                    // returned.
                    boolean success = true;
                    if (array.a() <= 0) success = false;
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
