/*
 * A mutable record of one camera's face recognition setting. The identifiers and ctime can only be
 * written here, while flag and level can also be read back.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A camera's face recognition setting in the cloud: on/off flag and level.
 */
public class DeviceFaceSetting implements Serializable {

    private String id;
    private String userId;
    private String ipcMac;
    /**
     * flag and level are 0 until set.
     */
    private int flag;
    private int level;
    private String ctime;

    public void setId(String id) { this.id = id; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setIpcMac(String ipcMac) { this.ipcMac = ipcMac; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void setCtime(String ctime) { this.ctime = ctime; }
}
