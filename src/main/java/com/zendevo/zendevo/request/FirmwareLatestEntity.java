/*
 * Looks up the latest firmware for a device. The constructor splits the version strings in DevInfo
 * into numeric parts and passes them to CloudApiUrls to build the URL. parse hands back the whole
 * response on success. When the device info is null, every number stays 0, the product name stays
 * empty, and an empty OEM code is sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.ellara.sdk.ipc.DevInfo;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取最新固件信息的网络请求
 */
public class FirmwareLatestEntity extends ApiRequest {

    private String productName = "";
    private int hardwareMajor = 0;
    private int hardwareMinor = 0;
    private int hardwareBuild = 0;
    private int hardwareRevision = 0;
    private int firmwareMajor = 0;
    private int firmwareMinor = 0;
    private int firmwareBuild = 0;
    private int firmwarePatch = 0;


    private String url2;
    private DevInfo devInfo;
    private String macAddress;

    public FirmwareLatestEntity(DevInfo info, String macAddress) {
        super("FirmwareLatest", 0, 0);
        this.devInfo = info;
        this.macAddress = macAddress;
        if (this.devInfo != null) {
            // This must run before the URL is built below, because the URL is built from the
            // fields it fills.
            fillFromDevice();
        }
        url2 = CloudApiUrls.buildLatestFirmwareUrl(productName, this.macAddress, hardwareMajor, hardwareBuild,
                hardwareRevision, firmwareMajor, firmwareMinor, firmwareBuild, firmwarePatch,
                this.devInfo == null ? "" : this.devInfo.oemCode);
    }

    @Override
    public Object parse(JSONObject responseValue) {
        if (isSuccess(responseValue)) {
            // The full response object is returned, and the caller extracts what it needs from it.
            return responseValue;
        } else {
            return null;
        }
    }

    @Override
    public String getAction() {
        return url2;
    }

    private void fillFromDevice() {
        productName = devInfo.productName == null ? "" : devInfo.productName;
        String hardwareVersion = devInfo.hardwareVer;
        try {
            // The dot is escaped because split takes a regular expression, in which a bare dot
            // matches any character.
            String[] version = hardwareVersion.split("\\.");
            hardwareMajor = Integer.parseInt(version[0]);
            hardwareMinor = Integer.parseInt(version[1]);
            hardwareBuild = Integer.parseInt(version[2]);
            hardwareRevision = Integer.parseInt(version[3]);
            String[] fwVer = devInfo.firmwareVer.split("\\.");
            firmwareMajor = Integer.parseInt(fwVer[0]);
            firmwareMinor = Integer.parseInt(fwVer[2]);
            if (fwVer[3].contains("_")) {
                int indexP = fwVer[3].indexOf("_P");

                // 兼容小写的 "_p" 分隔符
                if (indexP == -1) {
                    indexP = fwVer[3].indexOf("_p");
                }
                // If part 3 has an underscore but neither "_P" nor "_p", indexP is -1 and
                // substring throws. The catch then keeps whatever was parsed before this point.
                firmwareBuild = Integer.parseInt(fwVer[3].substring(0, indexP));
                firmwarePatch = Integer.parseInt(fwVer[3].substring(indexP + 2));
            } else {
                firmwareBuild = Integer.parseInt(fwVer[3]);
                firmwarePatch = 0;
            }
        } catch (Exception e) {
            Logger.error("FirmwareUpdateEntity", e.getMessage());
        }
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
