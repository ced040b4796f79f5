/*
 * Filled by FirmwareUpgradePresenter.parseLatest from the cloud's reply. That method stores
 * downloadUrl already Base64-encoded and builds version from four parts joined by dots.
 */
package com.zendevo.zendevo.module.setting.model;

import java.io.Serializable;

/**
 * The newest firmware the cloud offers for a camera: its package type, download address, version
 * text, name and release notes, and remind (non-zero when the user is to be asked to upgrade).
 */
public class FirmwareInfo implements Serializable {
    public int remind;
    public int type;
    public String downloadUrl;
    public String version;
    public String name;
    public String description;
}
