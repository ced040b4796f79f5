/*
 * Looks up the latest firmware for a station described by a DevInfoModel. The constructor splits
 * the model's hardware and firmware version strings into numeric parts, then builds the query URL
 * from them with the product type and the language string. parse returns the whole root object on
 * success. A null model skips parsing, so the URL is built from the defaults "" and 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.basestation.DevInfoModel;

import org.json.JSONObject;

import java.util.Map;

public class StationFirmwareLatestEntity extends ApiRequest {

    private DevInfoModel device;
    private String lang;
    private String url10;

    private String productType = "";
    private int hwMajor = 0;
    private int hwMinor = 0;
    private int hwPatch = 0;
    private int hwBuild = 0;
    private int fwMajor = 0;
    private int fwPatch = 0;
    private int fwBuild = 0;
    private int fwBeta = 0;

    public StationFirmwareLatestEntity(DevInfoModel device, String lang) {
        super("FirmwareLatest", 0, 0);
        this.device = device;
        this.lang = lang;
        if (device != null) {
            parseFirmwareVersions();
        }
        // The language fills the same argument slot that BpiFirmwareLatestEntity fills with a MAC
        // address.
        url10 = CloudApiUrls.buildLatestFirmwareUrl(
                productType, this.lang, hwMajor, hwPatch, hwBuild, fwMajor, fwPatch, fwBuild, fwBeta, "");
    }

    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            return rootObject;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "firmware.latest";
    }

    @Override
    public String getAction() {
        return url10;
    }

    private void parseFirmwareVersions() {
        productType = (device.productType == null) ? "" : device.productType;
        String hardwareVersion = device.hardwareVersion;
        try {
            // A null hardwareVersion makes split throw, so nothing is parsed and every number
            // stays 0. A short string such as "1.2" sets hwMajor and hwMinor, then fails at index
            // 2.
            String[] hwStrings = hardwareVersion.split("\\.");
            hwMajor = Integer.parseInt(hwStrings[0]);
            hwMinor = Integer.parseInt(hwStrings[1]);
            hwPatch = Integer.parseInt(hwStrings[2]);
            hwBuild = Integer.parseInt(hwStrings[3]);
            String[] fwString = device.firmwareVersion.split("\\.");
            fwMajor = Integer.parseInt(fwString[0]);
            fwPatch = Integer.parseInt(fwString[2]);
            // The last part may carry a "_P"/"_p" suffix followed by the beta number.
            if (fwString[3].contains("_")) {
                int buildEndPos = fwString[3].indexOf("_P");
                buildEndPos = (buildEndPos == -1) ? fwString[3].indexOf("_p") : buildEndPos;
                // Example: "7_p2" has no "_P", so the lower-case search gives 1, fwBuild 7 and
                // fwBeta 2. An underscore with neither suffix leaves buildEndPos at -1, and
                // substring throws.
                fwBuild = Integer.parseInt(fwString[3].substring(0, buildEndPos));
                fwBeta = Integer.parseInt(fwString[3].substring(buildEndPos + 2));
            } else {
                fwBuild = Integer.parseInt(fwString[3]);
                fwBeta = 0;
            }
        } catch (Exception e) {
            Logger.error("BSFirmwareUpdateEntity", e.getMessage());
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
