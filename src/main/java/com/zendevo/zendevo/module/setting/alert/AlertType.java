/*
 * Sent as the serializable "alertType" intent extra.
 */
package com.zendevo.zendevo.module.setting.alert;

/**
 * Which schedule the schedule screen edits: the motion alarm's or the schedule recording's.
 */
public enum AlertType {
    MOTION,
    SCHEDULE_RECORD
}
