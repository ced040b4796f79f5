/*
 * Firmware version states with no attached data; the constants carry only their identity.
 */
package com.zendevo.zendevo.entity;

/**
 * 固件版本的状态枚举
 *
 */
public enum EFirmwareVersion {
    UNKNOW, NOSUPPORT, LATESTVERSION, HASNEWVERSION;

    private EFirmwareVersion() {
    }
}
