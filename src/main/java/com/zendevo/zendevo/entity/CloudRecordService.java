package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * 获取云服务状态的云服务项
 */
public class CloudRecordService implements Serializable {

    //授权编号
    private String _grantID;
    //产品服务编码码
    private String _permissionCode;
    //产品服务名称
    private String _permissionName;
    //剩余时长
    private String _permissionValue;
    //授权状态 0 未购买 ,1 购买 , 2过期
    private String _grantStatus;
    //产品名字 云录像,回看
    private String _userTag;
    /**
     * Set only by the seven-argument constructor or setChannelSvrNum; it is 0 after the other
     * constructors.
     */
    private int channelSvrNum;


    /**
     * @param _grantID
     * @param _permissionCode
     * @param _permissionName
     * @param _permissionValue
     * @param _grantStatus
     * @param _userTag
     */
    public CloudRecordService(String _grantID, String _permissionCode, String _permissionName,
                              String _permissionValue, String _grantStatus, String _userTag) {
        // This constructor leaves channelSvrNum at 0.
        this._grantID = _grantID;
        this._permissionCode = _permissionCode;
        this._permissionName = _permissionName;
        // Remaining time is kept as a string; parse it before comparing or doing arithmetic.
        this._permissionValue = _permissionValue;
        this._grantStatus = _grantStatus;
        this._userTag = _userTag;
    }

    /**
     * @param _grantID
     * @param _permissionCode
     * @param _permissionName
     * @param _permissionValue
     * @param _grantStatus
     * @param _userTag
     * @param channelSvrNum
     */
    public CloudRecordService(String _grantID, String _permissionCode, String _permissionName,
                              String _permissionValue, String _grantStatus, String _userTag, int channelSvrNum) {
        this._grantID = _grantID;
        this._permissionCode = _permissionCode;
        this._permissionName = _permissionName;
        this._permissionValue = _permissionValue;
        this._grantStatus = _grantStatus;
        this._userTag = _userTag;
        this.channelSvrNum = channelSvrNum;
    }

    /**
     * 只有两个参数的构造方法
     *
     * @param _grantID
     * @param _userTag
     */
    public CloudRecordService(String _grantID, String _userTag) {
        // Permission code, name, value and grant status stay null here, so get_grantStatus returns
        // null until set_grantStatus runs.
        this._grantID = _grantID;
        this._userTag = _userTag;
    }

    /**
     * Get _grantID 授权编号
     *
     * @return String _grantID
     */
    public String get_grantID() {
        return _grantID;
    }

    /**
     * Get _permissionCode产品服务编码
     *
     * @return String _permissionCode
     */
    public String get_permissionCode() {
        return _permissionCode;
    }

    /**
     * Get _permissionName产品服务名称
     *
     * @return String _permissionName
     */
    public String get_permissionName() {
        return _permissionName;
    }

    /**
     * Get _permissionValue剩余时长
     *
     * @return String _permissionValue
     */
    public String get_permissionValue() {
        return _permissionValue;
    }

    /**
     * Get _grantStatus 授权状态 0 未购买 ,1 购买 , 2过期
     *
     * @return String _grantStatus
     */
    public String get_grantStatus() {
        // Status is a string such as "0", "1" or "2"; compare it with equals, not ==, and allow
        // for null.
        return _grantStatus;
    }

    /**
     * Set _grantStatus 授权状态 0 未购买 ,1 购买 , 2过期
     *
     * Param String _grantStatus
     */
    public void set_grantStatus(String _grantStatus) {
        this._grantStatus = _grantStatus;
    }


    /**
     * Get _userTag设备类型，cloudRecord：云录像，replay回放
     *
     * @return String _userTag
     */
    public String get_userTag() {
        return _userTag;
    }

    /**
     * Set _userTag设备类型，cloudRecord：云录像，replay回放
     *
     * Param String _userTag
     */
    public void set_userTag(String _userTag) {
        // No class member fixes the accepted tags; the value is stored as given.
        this._userTag = _userTag;
    }

    public int getChannelSvrNum() {
        return channelSvrNum;
    }

    public void setChannelSvrNum(int channelSvrNum) {
        this.channelSvrNum = channelSvrNum;
    }
}
