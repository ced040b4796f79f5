/*
 * Maps the cloud's integer codes 0 to 11 to named recording causes.
 */
package com.zendevo.zendevo.entity;

/**
 * Why a cloud recording was made, by the code the cloud gives it.
 */
public enum EVideoType {
    LIVE(0),
    MOTION(1),
    SOUND(2),
    TEMPERATURE(3),
    HUMIDITY(4),
    IO(5),
    HUMAN(6),
    FACE(7),
    DoorBellAlarm(8),
    DoorBellLeave(9),
    LEAVING(10),
    CrossLine(11);

    private final int code;

    EVideoType(int code) {
        this.code = code;
    }

    /**
     * An unknown code counts as a plain (LIVE) recording.
     */
    public static EVideoType getCloudVideoType(int code) {
        // Scans every constant in turn. A code such as 12 or -1 matches none and falls through to
        // LIVE.
        for (EVideoType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return LIVE;
    }
}
