/*
 * Plain data holder for an NVR's identity and product details, kept in public String fields that
 * are read and written directly with no logic of its own.
 */
package com.zendevo.zendevo.entity.nvr;

public class DevInfoNVR {

    public String devName;
    public String devType;

    public String result;
    public String productType;
    public String productName;
    public String firmwareVersion;

    public String serialNo;
    public String mac;
    public String oemCode;
    public String platType;
    public String hardwareVersion;
    public String wifiType;
    public String sensorType;
    public String language;

    public String uid;
}
