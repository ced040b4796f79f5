/*
 * Describes one stored face entry: an id, a name, an owner id, a creation time, a server-side base
 * id and a selection flag. The picture path is derived from baseId through FileUtil, so baseId
 * must be set before a path is asked for.
 */
package com.zendevo.zendevo.entity;

import android.text.TextUtils;

import com.zendevo.zendevo.util.FileUtil;

import java.io.Serializable;

/**
 * 人脸基类
 */

public class BaseFaceInfo implements Serializable {
    //id
    private int id;
    //名称
    private String faceName;

    //对应摄像机的ID
    private String userid;

    //存放本地图片的路径
    private String picFilePath;

    //创建时间
    private String createTime;

    //服务器返回的图片ID，获取图片时候用到
    private String baseId;

    /**
     * Selection state only; no constructor sets it, so it starts false.
     */
    private boolean _isChecked;

    /**
     * Leaves baseId and picFilePath null and the check flag false.
     */
    public BaseFaceInfo(int id, String faceName, String userid, String createTime) {
        this.id = id;
        this.faceName = faceName;
        this.userid = userid;
        this.createTime = createTime;

    }

    public BaseFaceInfo() {

    }


    public int getId() {
        return id;
    }

    public String getFaceName() {
        return faceName;
    }

    public String getUserid() {
        return userid;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Builds the path from baseId alone: it returns an empty string when baseId is null or empty,
     * since TextUtils.isEmpty treats both alike, and otherwise whatever FileUtil.getFaceDetectPath
     * gives for it.
     */
    public String getPicFilePath() {
        if (TextUtils.isEmpty(baseId)) {
            return "";
        }
        return FileUtil.getFaceDetectPath(baseId);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean is_isChecked() {
        return _isChecked;
    }

    public void set_isChecked(boolean _isChecked) {
        this._isChecked = _isChecked;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }
}
