/*
 * Looks up the latest firmware for a camera attached to an NVR. The constructor first splits the
 * camera's system and app version strings into numeric parts via parseVersions. It then passes
 * those parts, the model and the MAC address to CloudApiUrls to build the URL. parse returns the
 * raw response on success.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取NVR下面的IPC设备的固件信息
 */
public class NvrIpcFirmwareRequest extends ApiRequest {

    private NVRIPCInfo ipcInfo;
    /**
     * Version parts default to 0 and model to empty; those defaults go into the URL for any part
     * parseVersions does not reach.
     */
    private String model = "";
    private int systemMajor = 0;
    private int systemMinor = 0;
    private int systemRevision = 0;
    private int systemBuild = 0;
    private int appMajor = 0;
    private int appRevision = 0;
    private int appPatch = 0;
    private int appPreviewBuild = 0;
    private String requestUrl;
    private String modelName;

    public NvrIpcFirmwareRequest(NVRIPCInfo ipcInfo, String model) {
        super("FirmwareLatest", 0, 0);
        this.ipcInfo = ipcInfo;
        this.modelName = model;
        if (ipcInfo != null) {
            parseVersions();
        }
        this.requestUrl = CloudApiUrls.buildLatestFirmwareUrl(this.model, this.ipcInfo.macAddr,
            systemMajor, systemRevision, systemBuild, appMajor, appRevision, appPatch, appPreviewBuild, "");
    }

    @Override
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            return response;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "firmware.latest";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getAction() {
        return requestUrl;
    }


    private void parseVersions() {
        model = (modelName == null) ? "" : modelName;
        String sysVer = this.ipcInfo.sysVer;
        try {
            // sysVer needs at least four dot-separated numbers; a shorter or non-numeric string
            // throws and is logged, leaving later parts at 0 while parts already parsed keep their
            // values.
            String[] sysVers = sysVer.split("\\.");
            systemMajor = Integer.parseInt(sysVers[0]);
            systemMinor = Integer.parseInt(sysVers[1]);
            systemRevision = Integer.parseInt(sysVers[2]);
            systemBuild = Integer.parseInt(sysVers[3]);

            String[] appVers = ipcInfo.appVer.split("\\.");
            appMajor = Integer.parseInt(appVers[0]);
            appRevision = Integer.parseInt(appVers[2]);
            if (appVers[3].contains("_")) {
                // If the part contains an underscore but neither _P nor _p, splitPos stays -1 and
                // substring throws into the catch.
                int splitPos = appVers[3].indexOf("_P");
                if (splitPos == -1) {
                    splitPos = appVers[3].indexOf("_p");
                }
                appPatch = Integer.parseInt(appVers[3].substring(0, splitPos));
                appPreviewBuild = Integer.parseInt(appVers[3].substring(splitPos + "_P".length()));
            } else {
                appPatch = Integer.parseInt(appVers[3]);
                appPreviewBuild = 0;
            }
        } catch (Exception e) {
            Logger.error("NVRIPCFirmwareUpdateEntity", e.getMessage());
        }
    }

}
