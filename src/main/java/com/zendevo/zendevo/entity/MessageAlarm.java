/*
 * One alarm message for listing and storage. It holds the title, text, cloud date, type code, read
 * state, an optional Bitmap and the device MAC. It also holds details of an attached recording:
 * id, resource, prefix, expiry and download failure. The push reserve string, unique push id,
 * channel, answer flag and linked base MAC are kept too. The type defaults to 0,
 * TYPE_MSGALARM_ALL; the TYPE_ codes run from 0 to 7 and then from 17 to 21, so no constant uses 8
 * to 16.
 */
package com.zendevo.zendevo.entity;

import android.graphics.Bitmap;

public class MessageAlarm {
    /**
     * Stays -1 unless the MessageAlarm(int) constructor sets it; the class has no setter for it.
     */
    private int dbid = -1;
    private String _title = "";
    private String _message = "";
    private String _cloudDate = "";
    private int _type = TYPE_MSGALARM_ALL;
    private boolean _read = false;
    /**
     * The Bitmap is kept in memory on the object, so holding many messages holds all their
     * pictures.
     */
    private Bitmap _pic = null;
    private String _mac = "";
    private String _times = "";
    private String _media = "";
    private String _msgId = "";
    /**
     * mediaId, mediaRes and mediaPre have no initializer and stay null until set, unlike the
     * string fields that start empty.
     */
    private String mediaId;  // 录像Id
    private String mediaRes;
    private String mediaPre;
    private boolean isExpired = false;  // 录像是否过期
    private boolean isLoadFail = false; // 录像下载是否失败
    /**
     * Stored as an int, 0 by default, and not as a boolean.
     */
    private int isPic = 0;
    private int deviceType;             // 门铃报警对应设备信息 1 门铃  0 ipc
    private boolean checked;            // 删除功能选中，
    private String baseMac = "";        // 关联设备BaseMac

    // 消息推送的reserve字符串
    private String mediaReseve;
    // 消息推送id
    private String uniqueID;

    /**
     * answer defaults to false and chn to 0.
     */
    private boolean answer;

    private int chn;
    /**
     * 所有
     */
    public static final int TYPE_MSGALARM_ALL = 0;

    /**
     * 移动检测报警
     */
    public static final int TYPE_MSGALARM_MOTION = 1;

    /**
     * 声音检测报警
     */
    public static final int TYPE_MSGALARM_SOUND = 2;

    /**
     * 温度报警
     */
    public static final int TYPE_MSGALARM_TEMPERTURE = 3;

    /**
     * 湿度报警
     */
    public static final int TYPE_MSGALARM_HUMIDITY = 4;

    /**
     * IO报警
     */
    public static final int TYPE_MSGALARM_IO = 5;

    /**
     * 事件（开机通知，重启通知，升级通知）
     */
    public static final int TYPE_MSGALARM_ACTIVITY = 6;

    /**
     * 人体检测报警
     */
    public static final int TYPE_MSGALARM_HUAMN = 7;

    /**
     * 人脸报警
     */
    public static final int TYPE_MSGALARM_FACE = 19;

    /**
     * 单向门铃
     */
    public static final int TYPE_MSG_ALARM_ONECALL = 17;

    /**
     * 门铃
     */
    public static final int TYPE_MSG_ALARM_DOORBER = 18;

    /**
     * 门铃人走开推送
     */
    public static final int TYPE_MSG_ALARM_DOORBER_LEAVING = 20;

    /**
     * 门铃人脸报警
     */
    public static final int TYPE_DEVICE_FACE_AI = 21;


    /**
     * Keeps every default: dbid -1, type 0, unread, null Bitmap, declared strings empty and the
     * media and push ids null.
     */
    public MessageAlarm() {

    }

    /**
     * Sets only the database id; everything else keeps its default.
     */
    public MessageAlarm(int dbID) {
        dbid = dbID;
    }

    /**
     * Fills the seven core display fields. The time string, media fields, ids, flags and channel
     * keep their defaults.
     */
    public MessageAlarm(String title, String message, String cloudDate, int type, boolean read, Bitmap pic, String mac) {
        this._title = title;
        this._message = message;
        this._cloudDate = cloudDate;
        this._type = type;
        this._read = read;
        this._pic = pic;
        this._mac = mac;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public void setMessage(String message) {
        this._message = message;
    }

    public void setCloudDate(String cloudDate) {
        this._cloudDate = cloudDate;
    }

    public void setRead(boolean read) {
        this._read = read;
    }

    public void setType(int type) {
        this._type = type;
    }

    public void setPic(Bitmap pic) {
        this._pic = pic;
    }

    public void setMac(String mac) {
        this._mac = mac;
    }

    /**
     * Read-only, because dbid changes only through the int constructor.
     */
    public int getDBID() {
        return this.dbid;
    }

    public String getTitle() {
        return this._title;
    }

    public String getMessage() {
        return this._message;
    }

    public String getCloudDate() {
        return this._cloudDate;
    }

    public boolean getRead() {
        return this._read;
    }

    public int getType() {
        return this._type;
    }

    public Bitmap getPic() {
        return this._pic;
    }

    public String getMac() {
        return this._mac;
    }

    /**
     * Reads _times, a separate string from the cloud date returned by getCloudDate.
     */
    public String getIPCTimes() {
        return this._times;
    }

    public void setIPCTimes(String times) {
        this._times = times;
    }

    public String getMedia() {
        return this._media;
    }

    public void setMedia(String media) {
        this._media = media;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the raw int, 0 when never set.
     */
    public int getIsPic() {
        return isPic;
    }

    public void setIsPic(int isPic) {
        this.isPic = isPic;
    }

    public String getMediaReseve() {
        return mediaReseve;
    }

    public void setMediaReseve(String mediaReseve) {
        this.mediaReseve = mediaReseve;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getMsgId() {
        return _msgId;
    }

    public void setMsgId(String _msgId) {
        this._msgId = _msgId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaRes() {
        return mediaRes;
    }

    public void setMediaRes(String mediaRes) {
        this.mediaRes = mediaRes;
    }

    public String getMediaPre() {
        return mediaPre;
    }

    public void setMediaPre(String mediaPre) {
        this.mediaPre = mediaPre;
    }

    /**
     * Accessors use the get prefix for these booleans, unlike isChecked and isAnswer.
     */
    public boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public boolean getIsLoadFail() {
        return isLoadFail;
    }

    public void setIsLoadFail(boolean isLoadFail) {
        this.isLoadFail = isLoadFail;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public String getBaseMac() {
        return baseMac;
    }

    public void setBaseMac(String baseMac) {
        this.baseMac = baseMac;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }
}
