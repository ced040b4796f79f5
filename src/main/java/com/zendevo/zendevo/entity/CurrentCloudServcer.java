/*
 * Snapshot of one camera's current cloud service: owner id, MAC, service name, description, start
 * and end timestamps, validity text, status, free flag and activity code, all fixed by the
 * constructor. aiStatus and validPeriod are the only fields with setters.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * * 云服务信息类
 */
public class CurrentCloudServcer implements Serializable {
    //userid
    private String userId = "";
    //设备mac
    private String macAddr = "";
    //产品服务名
    private String serviceName = "";
    //描述
    private String description = "";
    //开始时间（时间戳）
    private long startTime = 0;
    //结束时间（时间戳）
    private long endTime = 0;
    //服务期限
    private String validity = "";
    //当前状态
    private ECloudServiceStatus status = ECloudServiceStatus.NO_SERVER;
    //1,免费，2无免费 (除体验服务外，所有的flag都等于2)
    private int flag = 0;
    //活动码，成功购买服务之后返回，手动输入优惠码时，返回的优惠码
    private String activityCode = "";

    /**
     * Not set by the constructor; stays "" until setAiStatus is called.
     */
    private String aiStatus = "";


    /**
     * Like aiStatus, set only through its setter and "" otherwise.
     */
    private String validPeriod = "";

    /**
     * Copies each argument as given, so a null passed in replaces the field's default "" or
     * NO_SERVER; those defaults therefore only last for aiStatus and validPeriod.
     */
    public CurrentCloudServcer(String userId, String macAddr, String serviceName, String description,
                               long startTime, long endTime, String validity, ECloudServiceStatus status, int flag,
                               String activityCode) {
        this.userId = userId;
        this.macAddr = macAddr;
        this.serviceName = serviceName;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.validity = validity;
        this.status = status;
        this.flag = flag;
        this.activityCode = activityCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getValidity() {
        return validity;
    }

    public ECloudServiceStatus getStatus() {
        return status;
    }

    public int getFlag() {
        return flag;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(String aiStatus) {
        this.aiStatus = aiStatus;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }
}
