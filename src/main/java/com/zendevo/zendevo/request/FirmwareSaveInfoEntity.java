/*
 * Reports firmware download information for a camera to the cloud service. The constructor parses
 * the camera's DevInfo version strings into numbers, then builds the URL and parameter map from
 * them, the MAC address and the caller's flag. parse returns the whole response on success.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;
import com.ellara.sdk.ipc.DevInfo;
import org.json.JSONObject;

import java.util.Map;

/**
 * 保存固件下载信息的网络请求
 */
public class FirmwareSaveInfoEntity extends ApiRequest {

    private RequestParamsHelper requestParams;
    private String productName = "";
    private int hardwareMajor = 0;
    private int hardwareMinor = 0;
    private int hardwareBuild = 0;
    private int hardwareRevision = 0;
    private int firmwareMajor = 0;
    private int firmwareMinor = 0;
    private int firmwareBuild = 0;
    private int firmwarePatch = 0;
    private Camera camera;

    public FirmwareSaveInfoEntity(Camera camera, int flag) {
        super("firmwaredownloadSaveInfo", 0, 0);
        this.camera = camera;
        // This must run before the request is built, because buildSaveDownloadInfoRequest reads
        // the fields it sets. The camera and its device info must not be null: productName is read
        // outside the try block, so a null there makes the constructor throw.
        fillFromDevice();
        requestParams = CloudApiUrls.buildSaveDownloadInfoRequest(productName, this.camera.getMacAddr(), flag,
                hardwareMajor, hardwareBuild, hardwareRevision, firmwareMajor, firmwareMinor, firmwareBuild, firmwarePatch);
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestParams.params;
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            // The caller gets the raw response object, not a 0 marker.
            return json;
        } else {
            return null;
        }
    }

    private void fillFromDevice() {
        DevInfo deviceInfo = camera.getDeviceInfo();
        productName = deviceInfo.productName == null ? "" : deviceInfo.productName;
        String hardwareVersion = deviceInfo.hardwareVer;
        try {
            // The escaped dot is needed because split takes a regular expression. A hardware
            // string with fewer than four parts throws partway, and every field after the failure
            // point stays 0.
            String[] version = hardwareVersion.split("\\.");
            hardwareMajor = Integer.parseInt(version[0]);
            hardwareMinor = Integer.parseInt(version[1]);
            hardwareBuild = Integer.parseInt(version[2]);
            hardwareRevision = Integer.parseInt(version[3]);
            String[] fwVer = deviceInfo.firmwareVer.split("\\.");
            firmwareMajor = Integer.parseInt(fwVer[0]);
            firmwareMinor = Integer.parseInt(fwVer[2]);
            // An underscore without "_P" or "_p" leaves indexP at -1, so substring throws and the
            // catch below leaves build and patch at 0.
            if (fwVer[3].contains("_")) {
                int indexP = fwVer[3].indexOf("_P");

                // 兼容小写的 "_p" 分隔符
                if (indexP == -1) {
                    indexP = fwVer[3].indexOf("_p");
                }
                firmwareBuild = Integer.parseInt(fwVer[3].substring(0, indexP));
                firmwarePatch = Integer.parseInt(fwVer[3].substring(indexP + 2));
            } else {
                firmwareBuild = Integer.parseInt(fwVer[3]);
                firmwarePatch = 0;
            }
        } catch (Exception e) {
            // Errors are only logged here. The constructor still builds the request from whatever
            // values were parsed.
            Logger.error("FirmwareSaveInfoEntity", e.getMessage());
        }
    }

    @Override
    public String getServiceName() {
        return "firmware.save_download_info";
    }
}
