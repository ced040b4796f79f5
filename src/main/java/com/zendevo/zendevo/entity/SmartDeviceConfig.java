/*
 * Immutable, serializable description of one smart device: nickname, type, region, owning user id,
 * MAC address and an int status. All six values are set in the single constructor and only read
 * afterwards, so a change needs a new instance.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

public class SmartDeviceConfig implements Serializable{
    private String nickName;
    private String type;
    private String region;
    private String userID;
    private String macAddr;
    private int status;

    public SmartDeviceConfig(String nickName, String type, String region, String userID, String macAddr, int status) {
        this.nickName = nickName;
        this.type = type;
        this.region = region;
        this.userID = userID;
        this.macAddr = macAddr;
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public String getRegion() {
        return region;
    }

    public String getUserID() {
        return userID;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getStatus() {
        return status;
    }
}
