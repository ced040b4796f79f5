/*
 * Asks the cloud for the latest firmware for a device and turns the reply into a status code. The
 * constructor keeps the DevInfo, splits its version strings into numbers with parseVersions, and
 * then builds the URL from those numbers, the language and the OEM code. parseVersions must run
 * first, or the URL would carry only the zero defaults.
 */
package com.zendevo.zendevo.request;

import android.os.Handler;
import android.os.Message;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.ellara.sdk.ipc.DevInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class LatestFirmwareRequest extends ApiRequest {
    private String tag = "GetLatestFirmwareEntity";
    private DevInfo devInfo = null;
    private String url;
    private Handler handler = null;
    private String productName = "";
    /**
     * Each version part starts at 0 and productName starts at "". They keep these values when
     * DevInfo is null or when a part fails to parse.
     */
    private int hardwareMajor = 0;
    private int hardwareMinor = 0;
    private int hardwareBuild = 0;
    private int hardwareRevision = 0;
    private int firmwareMajor = 0;
    private int firmwareMinor = 0;
    private int firmwareBuild = 0;
    private int firmwarePatch = 0;

    public LatestFirmwareRequest(DevInfo devInfo, String lang) {
        super("GetLatestFirmwareEntity", 0, 0);
        this.devInfo = devInfo;
        parseVersions();
        url = CloudApiUrls.getLatestFirmwareUrl(productName, lang, hardwareMajor, hardwareBuild, hardwareRevision,
                firmwareMajor, firmwareMinor, firmwareBuild, firmwarePatch,
                this.devInfo == null ? null : this.devInfo.oemCode);
    }

    @Override
    public String getAction() {
        return url;
    }

    private void parseVersions() {
        // With no DevInfo, every version field stays 0, and the constructor passes null as the OEM
        // code.
        if (devInfo == null) {
            return;
        }
        productName = devInfo.productName == null ? "" : devInfo.productName;
        String hardwareVer = devInfo.hardwareVer;
        try {
            String[] tmp = hardwareVer.split("\\.");
            hardwareMajor = Integer.parseInt(tmp[0]);
            hardwareMinor = Integer.parseInt(tmp[1]);
            hardwareBuild = Integer.parseInt(tmp[2]);
            hardwareRevision = Integer.parseInt(tmp[3]);

            tmp = devInfo.firmwareVer.split("\\.");
            firmwareMajor = Integer.parseInt(tmp[0]);
            firmwareMinor = Integer.parseInt(tmp[2]);
            if (tmp[3].contains("_")) {
                int index = tmp[3].indexOf("_P");
                // If the part contains "_" but neither "_P" nor "_p", index stays -1 and substring
                // throws. The exception is caught and logged below.
                if (index == -1) {
                    index = tmp[3].indexOf("_p");
                }
                firmwareBuild = Integer.parseInt(tmp[3].substring(0, index));
                firmwarePatch = Integer.parseInt(tmp[3].substring(index + 2));
            } else {
                firmwareBuild = Integer.parseInt(tmp[3]);
                firmwarePatch = 0;
            }
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
    }

    @Override
    public Object parse(JSONObject json) {

        // Result codes: 1720 when isNull("firmwareList") is true, 1721 when the array has entries, and
        // 1722 when it is null or empty. A failed reply or any exception gives null.
        if (isSuccess(json)) {
            try {
                if (json.isNull("firmwareList")) {
                    Logger.info(tag, "当前是最新的固件版本。");
                    return 1720;
                } else {
                    JSONArray jsArr = json.getJSONArray("firmwareList");
                    if (jsArr != null && jsArr.length() > 0) {
                        Logger.info(tag, "data length =" + jsArr.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");

                        Message msg = new Message();
                        msg.what = 1721;
                        msg.obj = jsArr;
                        msg.arg1 = 0;
                        msg.arg2 = hardwareMinor;
                        return 1721;
                    } else {

                        Logger.info(tag, "升级路径有误。");
                        return 1722;

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
                return null;
            }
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
}
