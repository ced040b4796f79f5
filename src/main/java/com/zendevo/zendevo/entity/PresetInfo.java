/*
 * Names a camera preset picture and tracks whether it is loading; the picture path is built from
 * the device MAC and the preset name.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.util.FileUtil;

import java.io.File;

public class PresetInfo {
    private String _name;
    private String _mac;
    private boolean isLoading = false;

    public PresetInfo(String name, String mac) {
        this._name = name;
        this._mac = mac;
        this.isLoading = false;
    }

    public String get_name() {
        return _name;
    }

    /**
     * For a name "p1", this gives the directory FileUtil returns for the MAC, the platform
     * separator, then "p1.jpg".
     */
    public String get_filePath() {
        return FileUtil.getPresetPicDir(_mac) + File.separator + _name + ".jpg";
    }

    public String get_mac() {
        return _mac;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

}
