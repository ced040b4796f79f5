/*
 * A plain holder of public int fields with no logic; because it is Serializable, the whole object
 * can be written out and read back.
 */
package com.zendevo.zendevo.module.setting.dropbox;

import java.io.Serializable;

/**
 * A camera's motion alarm settings as the device sends and takes them (the field names are the
 * device's keys): on (1) or off, what an alarm sets off, and the seconds between snapshots and
 * between alarms.
 */
public class AlarmSettingInfo implements Serializable {
    public int enable;
    public int linkage;
    public int snapInterval;
    public int triggerInterval;
}
