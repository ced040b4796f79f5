/*
 * Holds one device's cloud grants: a stramId string plus one list of CloudRecordService for cloud
 * recording and one for rich media. The list getters return the live lists, so changes through
 * them change the grant. clear() empties both lists and resets stramId, so one object can be
 * filled again.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud services granted to a device: its cloud recording and rich media services, and the
 * order (stream) they came with.
 */
public class ActiveGrant implements Serializable {

    private String stramId = "";
    private final List<CloudRecordService> cloudRecordServiceList = new ArrayList<>();
    private final List<CloudRecordService> richMediaServiceList = new ArrayList<>();

    public String getStramId() {
        return stramId;
    }

    public void setStramId(String stramId) {
        this.stramId = stramId;
    }

    public List<CloudRecordService> getCloudRecordServiceList() {
        return cloudRecordServiceList;
    }

    /**
     * Appends rather than replaces; passing the same service twice lists it twice.
     */
    public void setCloudRecordServiceList(CloudRecordService service) {
        cloudRecordServiceList.add(service);
    }

    public List<CloudRecordService> getRichMediaServiceList() {
        return richMediaServiceList;
    }

    public void setRichMediaServiceList(CloudRecordService service) {
        richMediaServiceList.add(service);
    }

    public void clear() {
        cloudRecordServiceList.clear();
        richMediaServiceList.clear();
        stramId = "";
    }
}
