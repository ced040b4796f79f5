/*
 * Asks for the latest firmware for a base station. The constructor casts the device to BpiInfo,
 * splits its hardware and app version strings into numeric parts, and folds them with the model
 * name and MAC address into the query URL. parse then hands back the whole root object on success.
 * Fields that are not parsed keep their defaults of "" and 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.basestation.BpiInfo;

import org.json.JSONObject;

import java.util.Map;

public class BpiFirmwareLatestEntity extends ApiRequest {

    private BpiInfo bpi;
    private String url11;

    private String productType = "";
    private int hwMajor = 0;
    private int hwMinor = 0;
    private int hwPatch = 0;
    private int hwBuild = 0;
    private int fwMajor = 0;
    private int fwPatch = 0;
    private int fwBuild = 0;
    private int fwBeta = 0;

    public BpiFirmwareLatestEntity(BaseDevice device) {
        super("FirmwareLatest", 0, 0);
        bpi = (BpiInfo)device;
        if (bpi != null) {
            parseFirmwareVersions();
        }

        url11 = CloudApiUrls.buildLatestFirmwareUrl(
                productType, device.getMacAddr(), hwMajor, hwPatch, hwBuild, fwMajor, fwPatch, fwBuild, fwBeta, "");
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
        return url11;
    }

    private void parseFirmwareVersions() {
        productType = (bpi.getModelName() == null) ? "" : bpi.getModelName();
        String hardwareVersion = bpi.getSysVer();
        // Parsing stops at the first bad part: fields set before the exception keep their parsed
        // values and the rest stay 0. For example, "1.2.x.4" sets hwMajor 1 and hwMinor 2, leaving
        // hwPatch and hwBuild 0.
        try {
            String[] hwStrings = hardwareVersion.split("\\.");
            hwMajor = Integer.parseInt(hwStrings[0]);
            hwMinor = Integer.parseInt(hwStrings[1]);
            hwPatch = Integer.parseInt(hwStrings[2]);
            hwBuild = Integer.parseInt(hwStrings[3]);
            String[] fwString = bpi.getAppver().split("\\.");
            fwMajor = Integer.parseInt(fwString[0]);
            // Only firmware parts 0, 2 and 3 are read; part 1 is skipped.
            fwPatch = Integer.parseInt(fwString[2]);
            // The last part may carry a "_P"/"_p" suffix followed by the beta number.
            if (fwString[3].contains("_")) {
                // Example: "12_P3" gives buildEndPos 2, so fwBuild is 12 and fwBeta 3; the
                // upper-case suffix is searched first.
                int buildEndPos = fwString[3].indexOf("_P");
                buildEndPos = (buildEndPos == -1) ? fwString[3].indexOf("_p") : buildEndPos;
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
