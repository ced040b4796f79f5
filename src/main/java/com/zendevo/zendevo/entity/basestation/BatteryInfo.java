/*
 * A mutable pair of int codes, status and level, both 0 until set; this class does not interpret
 * their values.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * A battery camera's battery: charge status and level.
 */
public class BatteryInfo implements Serializable {

    private int status;
    private int level;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
