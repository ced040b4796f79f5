/*
 * Describes a time-limited sale switch: its name, status, type, description, a cycle value, and
 * start and end times held both as strings and as longs. It also holds the cloud products the
 * switch covers, which are added one at a time. getCloudProductInfo returns the live list, so
 * callers that modify it change this object.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

public class PanicBuyingInfo {
    private String switchName;
    private int swichStatus;
    private String switchDesc;//描述
    private String panicStartTime;
    private String panicEndTime;
    private String cycleValue;//周期性
    private int switchType;
    private long startTime;
    private long endTime;

    /**
     * Starts as an empty list, never null, and no method replaces it, so readers can iterate it
     * without a null check.
     */
    private List<CloudProductInfo> cloudProductInfo = new ArrayList<>();

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public int getSwichStatus() {
        return swichStatus;
    }

    public void setSwichStatus(int swichStatus) {
        this.swichStatus = swichStatus;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public String getSwitchDesc() {
        return switchDesc;
    }

    public void setSwitchDesc(String switchDesc) {
        this.switchDesc = switchDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCycleValue() {
        return cycleValue;
    }

    public void setCycleValue(String cycleValue) {
        this.cycleValue = cycleValue;
    }

    public String getPanicStartTime() {
        return panicStartTime;
    }

    public void setPanicStartTime(String panicStartTime) {
        this.panicStartTime = panicStartTime;
    }

    public String getPanicEndTime() {
        return panicEndTime;
    }

    public void setPanicEndTime(String panicEndTime) {
        this.panicEndTime = panicEndTime;
    }

    public List<CloudProductInfo> getCloudProductInfo() {
        return cloudProductInfo;
    }

    /**
     * Despite the setter name, this appends rather than replaces; a null argument is ignored, and
     * passing the same product twice adds it twice.
     */
    public void setCloudProductInfo(CloudProductInfo cloudProductInfo) {
        if (cloudProductInfo != null) {
            this.cloudProductInfo.add(cloudProductInfo);
        }
    }
}
