package com.zendevo.zendevo.base;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.EConnSelectType;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.basestation.DevInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseDevice implements Serializable, Comparable<BaseDevice> {
    /**
     * Debug status codes that setDebugStatus is expected to receive; the setter accepts any int,
     * and the default is DEBUGSTATUS_UNKNOW (-1).
     */
    public static final int DEBUGSTATUS_CHECK_ACCEPTED = 6;
    public static final int DEBUGSTATUS_CHECK_INIT = 7;
    public static final int DEBUGSTATUS_CHECK_VERSION = 3;
    public static final int DEBUGSTATUS_CLOSED = 8;
    public static final int DEBUGSTATUS_FEEDBACK = 9;
    public static final int DEBUGSTATUS_INIT = 4;
    public static final int DEBUGSTATUS_ACCEPTED = 5;
    public static final int DEBUGSTATUS_REJECTED = 2;
    public static final int DEBUGSTATUS_AUTHORIZED = 1;
    public static final int DEBUGSTATUS_UNAUTHORIZED = 0;
    public static final int DEBUGSTATUS_UNKNOW = -1;
    /**
     * There is no setter, so this stays null after the no-arg constructor unless the typed
     * constructor or a subclass assigns it.
     */
    protected EDeviceType type;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 物理地址(mac地址)
     */
    protected String macAddr;
    /**
     * 设备是否允许
     */
    protected boolean allowable;

    /**
     * 是否打开视频通道连接
     */
    protected int isOpenedVideoChannel;

    private String cvrType;

    private String cvrEndTime;

    private long cvrSysTime;
    /**
     * 排序优先级(-1时按创建时间排序)
     */
    private int priority;
    /**
     * Starts at -1; checkHandle treats only values above 0 as a held handle, so both 0 and -1 mean
     * none.
     */
    private int nvrSDKHandler;
    /**
     * Starts at -1 and changes only through set_open_cloud.
     */
    private int is_open_cloud;

    /**
     * Starts as an empty list, but setDateList can replace it with null. getDateList returns this
     * same list, so callers that change it change the device's state.
     */
    private List<String> datelist;
    private boolean _isFirmwareUpgrading;
    private EFirmwareVersion firmwareState;
    private boolean isReStarting;
    private EConnSelectType p2pConnType;

    private DevInfo devInfo;

    private boolean debug;
    /**
     * Null until setCopyrightContent is called, so readers must check for null.
     */
    private HashMap<String,String> copyrightContent;
    private int debugStatus;
    /**
     * Starts true, unlike the other status fields, which start at -1 or false.
     */
    private boolean hasGetPushScribeStatus;
    private int supportFaceAi;
    private int faceActiveStatus;

    /**
     * Gives every field its "not yet known" default; both constructors run this.
     */
    public BaseDevice() {
        priority = -1;
        macAddr = "";
        isOpenedVideoChannel = 0;
        nvrSDKHandler = -1;
        is_open_cloud = -1;
        datelist = new ArrayList<>();
        _isFirmwareUpgrading = false;
        firmwareState = EFirmwareVersion.UNKNOW;
        p2pConnType = EConnSelectType.P2P;
        debug = false;
        copyrightContent = null;
        debugStatus = DEBUGSTATUS_UNKNOW;
        hasGetPushScribeStatus = true;
        supportFaceAi = -1;
        faceActiveStatus = -1;
    }

    /**
     * Chains to this() so all defaults are in place before the type is stored.
     */
    public BaseDevice(EDeviceType type) {
        this();
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDeviceName() {
        // A null or empty name comes back as "", so callers never receive null.
        if (TextUtils.isEmpty(deviceName)) {
            return "";
        } else {
            return deviceName;
        }
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddr() {
        // The stored value "-1" is treated like an absent address and returned as "". setMacAddr
        // stores the raw value, so subclasses reading the field directly still see "-1".
        if (TextUtils.isEmpty(macAddr) || macAddr.equals("-1"))
            return "";
        else
            return macAddr;

    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public boolean isAllowable() {
        return allowable;
    }

    public void setAllowable(boolean allowable) {
        this.allowable = allowable;
    }


    public EDeviceType getType() {
        return type;
    }

    public List<String> getDateList() {
        return datelist;
    }

    public void setDateList(List<String> datelist) {
        this.datelist = datelist;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getDebugStatus() {
        return this.debugStatus;
    }

    public void setDebugStatus(int status) {
        this.debugStatus = status;
    }

    public int get_open_cloud() {
        return is_open_cloud;
    }

    public void set_open_cloud(int _open_cloud) {
        this.is_open_cloud = _open_cloud;
    }

    public String getCvrType() {
        return cvrType;
    }

    public void setCvrType(String cvrType) {
        this.cvrType = cvrType;
    }

    public String getCvrEndTime() {
        return cvrEndTime;
    }

    public void setCvrEndTime(String cvrEndTime) {
        this.cvrEndTime = cvrEndTime;
    }

    public long getCvrSysTime() {
        return cvrSysTime;
    }

    public void setCvrSysTime(long cvrSysTime) {
        this.cvrSysTime = cvrSysTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getIsFirmwareUpgrading() {
        return _isFirmwareUpgrading;
    }

    public void setIsFirmwareUpgrading(boolean _isFirmwareUpgrading) {
        this._isFirmwareUpgrading = _isFirmwareUpgrading;
    }

    public void setFirmwareState(EFirmwareVersion state) {
        this.firmwareState = state;
    }

    public EFirmwareVersion getFirmwareState() {
        return this.firmwareState;
    }

    public void setIsReStarting(boolean isReStarting) {
        this.isReStarting = isReStarting;
    }

    public boolean isReStarting() {
        return isReStarting;
    }

    public EConnSelectType getP2pConnType() {
        return p2pConnType;
    }

    public void setP2pConnType(EConnSelectType p2pConnType) {
        this.p2pConnType = p2pConnType;
    }

    @Override
    public int compareTo(BaseDevice o) {
        // Equal priorities order by newer creation first, for example createTime 200 before 100,
        // because the arguments to Long.compare are swapped. Otherwise lower priority comes first,
        // so the default -1 sorts ahead of 0 and 0 ahead of 3.
        if (this.priority == o.priority)
            return Long.compare(o.createTime, this.createTime);
        else
            return Integer.compare(this.priority, o.priority);
    }

    public HashMap<String, String> getCopyrightContent() {
        return copyrightContent;
    }

    public void setCopyrightContent(HashMap<String, String> copyrightContent) {
        this.copyrightContent = copyrightContent;
    }

    public int getIsOpenedVideoChannel() {
        return isOpenedVideoChannel;
    }

    public void setIsOpenedVideoChannel(int isOpenedVideoChannel) {
        this.isOpenedVideoChannel = isOpenedVideoChannel;
    }

    public int getSDKHandler() {
        return nvrSDKHandler;
    }

    public void setSDKHandler(int handler) {
        this.nvrSDKHandler = handler;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(DevInfo devInfo) {
        this.devInfo = devInfo;
    }

    public boolean getHasGetPushScribeStatus() {
        return this.hasGetPushScribeStatus;
    }

    public void setHasGetPushScribeStatus(boolean getHasGetPushScribeStatus) {
        this.hasGetPushScribeStatus = getHasGetPushScribeStatus;
    }

    public int getSupportFaceAi() {
        return supportFaceAi;
    }

    public void setSupportFaceAi(int supportFaceAi) {
        this.supportFaceAi = supportFaceAi;
    }

    public int getFaceActiveStatus() {
        return faceActiveStatus;
    }

    public void setFaceActiveStatus(int faceActiveStatus) {
        this.faceActiveStatus = faceActiveStatus;
    }

    /**
     * Empty here, so calling it on a plain BaseDevice has no effect.
     */
    public void logout() {
    }

    /**
     * Closes the device's SDK connection; a plain device has none, the device types override it.
     */
    public void release() {
    }

    /**
     * True while the device holds an SDK handle.
     */
    public boolean checkHandle() {
        // A fresh device has -1 and returns false, and so does a handle of 0.
        return getSDKHandler() > 0;
    }
}
