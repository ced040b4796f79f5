/*
 * Serializable record of one face detection: its id, device MAC, user id, the alarm message id it
 * belongs to, the snapshot path, the matched face id and the creation time, plus a selection flag.
 * All strings are null until set.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * With the serial warning suppressed and no serialVersionUID, Java computes a default one, so
 * changing the fields changes it and older serialized objects stop deserializing.
 */
@SuppressWarnings("serial")
public class FaceDetectMessage implements Serializable {

    /**
     * 主键id
     */
    private String id;

    /**
     * 设备mac
     */
    private String deviceMac;

    /**
     * 用户id
     */
    private String userid;
    /**
     * 报警消息id
     */
    private String messageId;

    /**
     * 抓拍图地址
     */
    private String picFilePath;

    /**
     * 检测到的人脸id
     */
    private String baseFaceId;

    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 是否选中
     */
    private boolean _isChecked;

    /**
     * Sets only the message id and picture path. Every other string stays null and the flag stays
     * false.
     */
    public FaceDetectMessage(String message_id, String picFilePath) {
        this.messageId = message_id;
        this.picFilePath = picFilePath;
    }

    public FaceDetectMessage() {
    }

    public String getId() {
        return id;
    }

    public String getBaseFaceId() {
        return baseFaceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPicFilePath() {
        return picFilePath;
    }

    public String getUserid() {
        return userid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBaseFaceId(String baseFaceId) {
        this.baseFaceId = baseFaceId;
    }

    public void setMessageId(String message_id) {
        this.messageId = message_id;
    }

    public void setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Accessors keep the field's underscore name, so the property reads as _isChecked and not
     * isChecked.
     */
    public boolean is_isChecked() {
        return _isChecked;
    }

    public void set_isChecked(boolean _isChecked) {
        this._isChecked = _isChecked;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}
