/*
 * Holds one camera's settings and connection state, and drives the native EllaRa SDK through a
 * handle lifecycle. create builds a handle once and caches it in handlerNO, login checks that
 * handle and logs in, and logout and release tear it down. The no-argument login can rebuild the
 * handle in a different connection mode and saves the mode it chose through AppDatabaseDao. At any
 * moment only one caller runs a login, guarded by the shared isLogin and isBreak flags; other
 * callers poll and return the shared mLoginReturn. Getters turn null, empty or "-1" strings into
 * empty strings, and setters clamp negative ports to zero.
 */
package com.zendevo.zendevo.entity;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.CameraLoginStats;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.ellara.sdk.ipc.CameraDetectConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ScheduleRecordConfig;
import com.ivyio.sdk.ConnectionInfo;
import com.ivyio.sdk.IvyIoInteger;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Locale;

/**
 * Fields used here but not declared in this class, such as type, macAddr and allowable, come from
 * BaseDevice.
 */
public class Camera extends BaseDevice implements Serializable {
    private static final String TAG = "Camera";
    public boolean isDetectConfigUpdated = false; // 是否更新detectConfig标识
    public boolean isDDNSPortUpdated = false;// 是否更新ddns端口
    private String productName;// 产品型号
    private String ipcUid;// 设备序列号
    private String username;// 用户名
    private String password;// 密码
    private String ip;// 局域网IP
    private String deviceType;// 设备类型
    private int ipPort;// Web端口
    private int ipMediaPort;// Media端口
    private String ddns;// DDNS地址
    private int ddnsPort;// ddns端口
    private int productType;// 设备类型
    /**
     * Starts as an empty string, so getId returns null only after setId(null).
     */
    private String Id = "";// 设备ID
    private String additionInfo;// 额外信息
    private String aliasName;// 别名
    private String appVersion;// App版本
    private String sysVersion;// 系统版本
    /**
     * release resets this to UNKNOW. Each SDK login overwrites it with the permission the device
     * reports.
     */
    private ECameraPermission permission = ECameraPermission.UNKNOW;// 权限
    private ProductAllInfo productAllInfo;// 设备支持的功能
    private DevInfo deviceInfo;// 设备信息
    private DevState deviceState;// 设备状态
    private PushConfigInfo pushConfigInfo;
    private ZendevoRtmpInfo zendevoRtmpInfo;
    private ScheduleRecordConfig scheduleRecordConfig;// 设备预约录像配置
    private String mOemCode = "";

    /**
     * SDK创建handle后的唯一返回值
     */
    private volatile int handlerNO = 0;
    private UsingCloudService mUsingCloudService;
    /**
     * Stored connection preference: 0 tries the UID first, and any other value tries DDNS first.
     * The login fallbacks rewrite it, and AppDatabaseDao persists it.
     */
    private int connectType = 0;//连接类型
    private int hasusertag;
    private int supportP2p;
    private int supportStore;
    private int supportRichMedia;
    private int migratedStatus = -1;// 此设备是否需要迁移
    private String migratedUid;// 迁移后的UID
    // 告警设置
    private CameraDetectConfig detectConfig = new CameraDetectConfig();
    private boolean isSettingCompensation = false;// 在云台的是否正在一直点
    private boolean isConnected = false;// 记录连接是否完成
    private boolean isOnline = false;//直连是否已经登上设备
    private int freeCloudSwitch;
    private int firstcCick;//增加单击事件
    private ActiveGrant activeGrant;
    private int isSupportHdr = -1; // 是否支持hdr
    private int isSupportEpt = -1; // 是否支持宽动态
    private int streamType = 0; // 视频流类型
    private EWifiTestState wifiTestState = EWifiTestState.UNSOPPORT;// 测试WiFi连接状态
    /**
     * Connection mode the last create actually used: 0 for UID, 1 for DDNS/IP. It is passed to the
     * SDK as the mode argument and compared with connectType after a login.
     */
    private int conn_connType;
    private ConnectionInfo info4APP;
    private boolean isExistUnreadMsg;// 是否存在未读消息
    /**
     * 共享设备标识
     */
    private ESharedType shareType = ESharedType.NOT_SHARE;
    // Alexa 开关
    private int alexaSwitch = -1;
    private EAlexaState alexaState = null;

    private int supportAlexCloud = -1;// 是否支持 Alexa云托管 功能
    private int oemAlexEnable = -1;// 是否为 Alexa 云托管云服务器

    public Camera() {
        super();
        type = EDeviceType.CAMERA;
    }

    /**
     * @param lan true:通过局域网创建handle false:通过外网创建Handle
     */
    public int create(boolean lan) {
        // Fast path without the lock: an existing positive handle is returned as is. The check is
        // repeated inside the synchronized block so two racing threads cannot both create a
        // handle.
        if (getHandlerNO() > 0) {
            return getHandlerNO();
        }
        synchronized (this) {
            if (getHandlerNO() > 0) {
                return getHandlerNO();
            }
            // Chooses the mode from connectType and the stored addresses. For example, connectType
            // 0 with a non-empty UID gives mode 0, and with an empty UID gives 1. connectType 1
            // with an empty DDNS falls back to mode 0.
            if (connectType == 0) {
                if (!TextUtils.isEmpty(getIpcUid())) {
                    conn_connType = 0;
                } else {
                    conn_connType = 1;
                }
            } else {
                if (!TextUtils.isEmpty(getDdns())) {
                    conn_connType = 1;
                } else {
                    //异常设备不具有ddns则走uid
                    conn_connType = 0;
                }
            }
            int handle;
            String temp = getDdns();
            // Resolves the DDNS host name only in DDNS mode. This is a blocking lookup done while
            // holding the lock. If it fails, the unresolved name is used.
            if (!TextUtils.isEmpty(temp) && conn_connType == 1) {
                Logger.debug(TAG, "DDNS解析 begin: " + getDeviceName() + ", ddns(解析前) = " + temp);
                try {
                    temp = InetAddress.getByName(getDdns()).getHostAddress();
                } catch (UnknownHostException e) {
                    temp = getDdns();
                    Logger.error(TAG, "DDNS解析异常: " + getDeviceName() + ", 异常信息 = " + e);
                }
                Logger.debug(TAG, "DDNS解析 end  : " + getDeviceName() + ", ddns(解析后) = " + temp);
            }
            // In UID mode this is the raw getDdns value, possibly an empty string, because no
            // lookup ran.
            final String ddns = temp;
            // The password is logged only as a mask, or as an empty string when none is set.
            Logger.debug(TAG, "\n=================== IPC create info ===================\n" +
                    "===== name           = " + getDeviceName() + "\n" +
                    "===== mac            = " + getMacAddr() + "\n" +
                    "===== usr            = " + getUsername() + "\n" +
                    "===== uid            = " + getIpcUid() + "\n" +
                    "===== ddns           = " + getDdns() + "\n" +
                    "===== ddns(host)     = " + ddns + "\n" +
                    "===== ddnsWebPort    = " + getDdnsPort() + "\n" +
                    "===== ip             = " + getIp() + "\n" +
                    "===== webPort        = " + getIpPort() + "\n" +
                    "===== getPassword        = " + (TextUtils.isEmpty(getPassword()) ? "" : "******") + "\n" +
                    "===== P2pConnType    = " + getP2pConnType().ordinal() + "\n" +
                    "=======================================================\n");
            Logger.debug(TAG, "IPC Create handler begin: " + getDeviceName());
            // Both branches pick addresses the same way. V7 UIDs differ only in passing 1004
            // instead of 1000 and two extra trailing arguments.
            if (!CommonUtils.isUidVersion7(getIpcUid())) {
                // 非V7 UID
                if (conn_connType == 1) {
                    // DDNS mode with lan true sends only the IP. Without lan it sends the resolved
                    // DDNS and no IP, or falls back to the IP when no DDNS is stored.
                    if (lan) {
                        // A non-empty migrated UID takes precedence over the device UID in every
                        // create call.
                        handle = EllaRaJNI.create(getIp(), "", TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid(),
                                getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1000, conn_connType);
                    } else {
                        if (!TextUtils.isEmpty(getDdns())) {
                            handle = EllaRaJNI.create("", ddns, TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid(),
                                    getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1000, conn_connType);
                        } else {
                            handle = EllaRaJNI.create(getIp(), "", TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid(),
                                    getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1000, conn_connType);
                        }
                    }
                } else {
                    // UID mode passes both the IP and the DDNS value alongside the UID.
                    handle = EllaRaJNI.create(getIp(), ddns, TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid(),
                            getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1000, conn_connType);
                }
            } else {
                // V7 UID
                if (conn_connType == 1) {
                    if (lan) {
                        handle = EllaRaJNI.create(getIp(), "", TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid(),
                                getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1004, conn_connType, 3, 0);
                    } else {
                        if (!TextUtils.isEmpty(getDdns())) {
                            handle = EllaRaJNI.create("", ddns, TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid(),
                                    getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1004, conn_connType, 3, 0);
                        } else {
                            handle = EllaRaJNI.create(getIp(), "", TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid()
                                    , getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1004, conn_connType, 3, 0);
                        }
                    }
                } else {
                    handle = EllaRaJNI.create(getIp(), ddns, TextUtils.isEmpty(getMigratedUid()) ? getIpcUid() : getMigratedUid(),
                            getUsername(), getPassword(), getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType().ordinal(), 1004, conn_connType, 3, 0);
                }
            }
            Logger.debug(TAG, "IPC Create handler end  : " + getDeviceName() + ", handler = " + handle + ", conn_connType = " + conn_connType);
            // A non-positive result is stored too. Because the fast path reuses only values above
            // zero, the next create call will try again.
            setHandlerNO(handle);
            return handle;
        }
    }

    /**
     * SDK登出设备
     */
    public void logout() {
        // Does nothing without a live handle. logout leaves handlerNO set, so release is still
        // needed to free the handle.
        if (getHandlerNO() <= 0) {
            Logger.error(TAG, "logout(exception): " + getDeviceName() + ",handlerNO = " + getHandlerNO());
            return;
        }
        Logger.debug(TAG, "logout start:" + getDeviceName() + "  ，handlerNO:" + handlerNO);
        EllaRaJNI.Logout(getHandlerNO());
        Logger.debug(TAG, "logout end.");
    }

    /**
     * SDK释放资源
     */
    public void release() {
        // release is the only place in this class that sets the handle back to 0. After it, the
        // next create builds a fresh handle with the current settings.
        if (getHandlerNO() <= 0) {
            Logger.error(TAG, "release(exception): " + getDeviceName() + ",handlerNO = " + getHandlerNO());
            return;
        }
        long time = System.currentTimeMillis();
        Logger.error(TAG, "release start. deviceName=" + this.getDeviceName() + "handlerNO=" + handlerNO);
        EllaRaJNI.Release(getHandlerNO());
        setHandlerNO(0);
        setPermission(ECameraPermission.UNKNOW);
        Logger.error(TAG, "release end.耗时：" + (System.currentTimeMillis() - time));
    }

    /**
     * 检测handle是否可用
     *
     * @return true:可用 false:不可用
     */
    public boolean checkHandle() {
        Logger.debug(TAG, "CheckHandle begin: " + getDeviceName() + "  ，handlerNO:" + handlerNO);
        int checkState = EllaRaJNI.CheckHandle(handlerNO);
        Logger.debug(TAG, "CheckHandle end  :" + getDeviceName() + ", CheckState = " + checkState);
        boolean isSuccess = false;
        // CheckHandle states 2, 6 and 4 count as usable. If the camera is usable but not yet
        // marked online, a result of 0 with zero duration is reported to CameraLoginStats.
        if (checkState == 2 || checkState == 6 || checkState == 4) {
            if (!isOnline()) {
                CameraLoginStats.reportLoginResult(0, 0, this);
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 检测handle是否可用（含状态11）
     *
     * @return true:可用 false:不可用
     */
    public boolean checkHandle(boolean isRelogin) {
        Logger.debug(TAG, "CheckHandle begin: " + getDeviceName() + "  ，handlerNO:" + handlerNO);
        int checkState = EllaRaJNI.CheckHandle(handlerNO);
        Logger.debug(TAG, "CheckHandle end  :" + getDeviceName() + ", CheckState = " + checkState);
        boolean isSuccess = false;
        // This overload accepts 2, 6 and 11 instead of 4, and reports nothing to CameraLoginStats.
        if (checkState == 2 || checkState == 6 || checkState == 11) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * True while one caller is running the SDK login. Only beginLogin sets it, and only that same
     * caller clears it.
     */
    private volatile boolean isLogin = false;
    // 小于0 为未知
    private int mLoginReturn = -1;

    /**
     * Waiting callers spin while this is true, so it must be cleared on every path once the login
     * caller finishes.
     */
    private volatile boolean isBreak = false;

    /**
     * The object lock makes the check and both flag updates atomic. A true result obliges the
     * caller to clear both flags afterwards.
     */
    private synchronized boolean beginLogin() {
        if (isLogin) {
            return false;
        }
        isLogin = true;
        isBreak = true;
        return true;
    }

    /**
     * 免登
     */
    public int login() {
        // create(false) returns the existing handle or builds a non-LAN one. CheckHandle 2 or 11
        // returns 0 without logging in again, and 6 returns 3.
        int checkState = EllaRaJNI.CheckHandle(create(false));
        if (checkState == 2 || checkState == 11) {
            return 0;
        }
        if (checkState == 6) {
            return 3;
        }

        if (beginLogin()) {
            connectDevice();
            {
                // Results 11 and 1 trigger a retry along another connection path. Any other result
                // counts as connected.
                if (mLoginReturn == 11 || mLoginReturn == 1) {
                    // The UID attempt failed, so DDNS becomes the preference. The handle is
                    // rebuilt only when both a MAC and the raw ddns field are present, because
                    // validateDDNSConnect needs the MAC.
                    if (conn_connType == 0) {
                        connectType = 1;
                        if (!TextUtils.isEmpty(macAddr) && !TextUtils.isEmpty(ddns)) {
                            release();
                            create(false);
                            connectDevice();
                            if (mLoginReturn != 11 && mLoginReturn != 1 && conn_connType == 1) {
                                validateDDNSConnect();
                            }
                            // Sets the preference opposite to the mode the retry actually used,
                            // since create may have fallen back to UID mode. validateDDNSConnect
                            // may already have released the handle and set connectType to 0 before
                            // this.
                            if (conn_connType == 0) {
                                connectType = 1;
                            } else {
                                connectType = 0;
                            }
                        }
                    } else if (!TextUtils.isEmpty(getIp())) {
                        release();
                        create(true);
                        connectDevice();
                        if (mLoginReturn != 11 && mLoginReturn != 1) {
                            AppDatabaseDao.updateCameraConnectType(this, 1);
                        } else {
                            AppDatabaseDao.updateCameraConnectType(this, 0);
                            connectType = 0;
                        }
                    } else {
                        // No alternative path exists, so UID becomes the preference for the next
                        // attempt.
                        connectType = 0;
                    }
                } else {
                    // First attempt succeeded. A DDNS-mode login is still checked against the
                    // device MAC, which may turn it into a failure code of 1.
                    isOnline = true;
                    if (conn_connType == 1) {
                        validateDDNSConnect();
                    }
                }
            }
            // Clearing isBreak releases every caller spinning at the else branch below.
            isBreak = false;
            // Only the caller that logged in clears this flag.
            isLogin = false;
        } else {
            // Callers that lost the race poll every 300 ms and return whatever result the running
            // login left in mLoginReturn.
            while (isBreak) {
                SystemClock.sleep(300);
            }
        }
        return mLoginReturn;
    }

    /**
     * SDK登录设备，结果记录在mLoginReturn
     */
    private void connectDevice() {

        // The login is timed with two Date readings, and the duration goes to CameraLoginStats.
        Date beginTimeForLogin = new Date();
        IvyIoInteger permission = new IvyIoInteger(-1);

        Logger.debug(TAG, "login start: " + getDeviceName() + ", handlerNO = " + getHandlerNO());
        int loginResult = EllaRaJNI.Login(getHandlerNO(), permission, 30000);
        // Permission is taken from the SDK's output parameter before the result is checked, so a
        // failed login can still change it.
        setPermission(ECameraPermission.getTypeOf(permission.intValue()));
        Logger.debug(TAG, "login end  : " + getDeviceName() + ", loginResult = " + mLoginReturn + ", permission = " + permission);

        Date finishTimeForLogin = new Date();

        // Groups results 0, 16, 3, 8 and 15 together. Only these, or a first attempt, take the
        // full path that reports stats and persists the mode.
        boolean isNetWorkError = (loginResult == 0 || loginResult == 16 || loginResult == 3 || loginResult == 8 || loginResult == 15);

        // On a repeat attempt with a result outside that group, the raw result is stored and the
        // method returns early. For example, a prior 0 followed by 11 stores 11 and reports
        // nothing.
        if (mLoginReturn != -1 && !isNetWorkError) {
            mLoginReturn = loginResult;
            return;
        }

        mLoginReturn = loginResult;

        // Maps 15 to 0, so callers see the two results as the same outcome.
        if (mLoginReturn == 15) {
            mLoginReturn = 0;
        }

        // Persists connectType when the stored preference differs from the mode this handle used.
        if (getConnectType() != conn_connType) {
            AppDatabaseDao.updateCameraConnectType(Camera.this, connectType);
        }
        setLoginBehavior(finishTimeForLogin.getTime() - beginTimeForLogin.getTime(), mLoginReturn);
    }

    /**
     * Confirms that a DDNS-mode login reached the expected camera by comparing MAC addresses
     * without regard to case. DevInfo is fetched once and cached; a non-zero SDK return or a mac
     * of "-1" counts as no info.
     */
    private void validateDDNSConnect() {
        DevInfo info = getDeviceInfo();

        if (info == null) {
            // 未获取过则先获取一次
            info = new DevInfo();
            if (EllaRaJNI.GetDevInfo(getHandlerNO(), 30000, info) != 0
                    || "-1".equals(info.mac)) {
                info = null;
            } else {
                setDeviceInfo(info);
            }

            Logger.debug(TAG, getDeviceName() + " getDevInfo=" + (info != null));
        }

        if (info != null) {
            // On a match, DDNS mode 1 is saved. On a mismatch, the login is marked failed with 1,
            // the handle is freed, and UID mode becomes both the saved and the current preference.
            if (getMacAddr().toUpperCase(Locale.US).equals(info.mac.toUpperCase(Locale.US))) {
                AppDatabaseDao.updateCameraConnectType(Camera.this, 1);
            } else {
                mLoginReturn = 1;
                release();
                AppDatabaseDao.updateCameraConnectType(Camera.this, 0);
                connectType = 0;
            }
        } else {
            // Without device info the login counts as failed (1), unless the result is already 3,
            // which is kept.
            if (mLoginReturn != 3) {
                mLoginReturn = 1;
            }
        }
    }

    /**
     * Single login attempt on the current handle, with no retry across modes and no MAC check. The
     * CheckHandle gating and the waiting for concurrent callers match the no-argument login.
     */
    public int login(boolean isFromLan) {
        int checkState = EllaRaJNI.CheckHandle(create(false));
        if (checkState == 2 || checkState == 11) {
            return 0;
        }
        if (checkState == 6) {
            return 3;
        }
        IvyIoInteger permission = new IvyIoInteger(-1);

        if (beginLogin()) {
            Date beginTimeForLogin = new Date();
            Logger.debug(TAG, "login start: " + getDeviceName() + ", handlerNO = " + getHandlerNO());
            int temp = EllaRaJNI.Login(getHandlerNO(), permission, 30000);
            Date finishTimeForLogin = new Date();

            boolean isNetWorkError = (temp == 0 || temp == 16 || temp == 3 || temp == 8 || temp == 15);

            // The same rule as in connectDevice, inverted: a first attempt or a result in the
            // grouped set is normalized and reported, and anything else is stored raw.
            if (mLoginReturn == -1 || isNetWorkError) {

                mLoginReturn = temp;

                if (mLoginReturn == 15) {
                    mLoginReturn = 0;
                }

                setLoginBehavior(finishTimeForLogin.getTime() - beginTimeForLogin.getTime(), mLoginReturn);
            } else {
                mLoginReturn = temp;
            }

            Logger.debug(TAG, "login end  : " + getDeviceName() + ", loginResult = " + mLoginReturn + ", permission = " + permission);
            // Unlike connectDevice, permission is updated only after the result is stored, and
            // only by the caller that ran the login.
            setPermission(ECameraPermission.getTypeOf(permission.intValue()));
            isBreak = false;
            isLogin = false;
        } else {
            while (isBreak) {
                SystemClock.sleep(300);
            }
        }
        return mLoginReturn;
    }

    /**
     * The report runs on the shared cached thread pool. It reads getHandlerNO() when the task
     * runs, not when it is submitted, then caches the SDK's ConnectionInfo before reporting.
     */
    private void setLoginBehavior(final long time, final int value) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                ConnectionInfo info4APP = new ConnectionInfo();
                EllaRaJNI.GetInfo4APP(getHandlerNO(), info4APP);
                setInfo4APP(info4APP);

                CameraLoginStats.reportLoginResult(value, time, Camera.this);
            }
        });
    }

    /**
     * Ignores the isLogin and isBreak flags and leaves mLoginReturn unchanged. It returns the raw
     * SDK result, with 15 mapped to 0 as in the other logins.
     */
    public int loginInLan() {
        create(false);
        IvyIoInteger permission = new IvyIoInteger(-1);
        Logger.debug(TAG, "login in lan start: " + getDeviceName() + ", handlerNO = " + getHandlerNO());
        int loginResult = EllaRaJNI.Login(getHandlerNO(), permission, 20000);
        Logger.debug(TAG, "login in lan end  : " + getDeviceName() + ", loginResult = " + loginResult + ", permission = " + permission);

        setPermission(ECameraPermission.getTypeOf(permission.intValue()));

        if (loginResult == 15) {
            loginResult = 0;
        }

        return loginResult;
    }

    public String getIpcUid() {
        // A stored "-1" is treated as absent. Any other value is returned in upper case, so
        // comparisons do not depend on case.
        if (TextUtils.isEmpty(ipcUid) || ipcUid.equals("-1")) {
            return "";
        }
        return ipcUid.toUpperCase(Locale.US);
    }

    public void setIpcUid(String ipcUid) {
        // Normalizes to upper case on write. A null argument throws NullPointerException.
        this.ipcUid = ipcUid.toUpperCase(Locale.US);
    }

    public String getUsername() {
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAdditionInfo() {
        if (TextUtils.isEmpty(additionInfo) || additionInfo.equals("-1")) {
            return "";
        }
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

    public String getDdns() {
        if (TextUtils.isEmpty(ddns) || ddns.length() < 2) {
            return "";
        }
        return ddns.replace("https://", "").replace("http://", "");
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        // Negative ports become 0. The IP and media port setters below use the same rule.
        if (ddnsPort < 0) {
            ddnsPort = 0;
        }
        this.ddnsPort = ddnsPort;
    }

    public String getIp() {
        // Same normalization as getDdns: too-short values become empty and the scheme prefixes are
        // removed.
        if (TextUtils.isEmpty(ip) || ip.length() < 2) {
            return "";
        }
        return ip.replace("https://", "").replace("http://", "");
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getIpPort() {
        return ipPort;
    }

    public void setIpPort(int ipPort) {
        if (ipPort < 0) {
            ipPort = 0;
        }
        this.ipPort = ipPort;
    }

    public int getIpMediaPort() {
        return ipMediaPort;
    }

    public void setIpMediaPort(int ipMediaPort) {
        if (ipMediaPort < 0) {
            ipMediaPort = 0;
        }
        this.ipMediaPort = ipMediaPort;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getDeviceType() {
        if (TextUtils.isEmpty(deviceType)) {
            return "";
        }
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getSupportP2p() {
        return supportP2p;
    }

    public void setSupportP2p(int supportP2p) {
        this.supportP2p = supportP2p;
    }

    public int getHasusertag() {
        return hasusertag;
    }

    public void setHasusertag(int hasusertag) {
        this.hasusertag = hasusertag;
    }

    public int getSupportStore() {
        return supportStore;
    }

    public void setSupportStore(int supportStore) {
        this.supportStore = supportStore;
    }

    public int getSupportRichMedia() {
        return supportRichMedia;
    }

    public void setSupportRichMedia(int supportRichMedia) {
        this.supportRichMedia = supportRichMedia;
    }

    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion) || appVersion.equals("-1")) {
            return "";
        }
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSysVersion() {
        if (TextUtils.isEmpty(sysVersion) || sysVersion.equals("-1")) {
            return "";
        }
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getProductName() {
        if (TextUtils.isEmpty(productName)) {
            return "";
        }
        return productName;
    }

    public void setProductName(String productModel) {
        this.productName = productModel;
    }

    public ECameraPermission getPermission() {
        return permission;
    }

    public void setPermission(ECameraPermission permission) {
        this.permission = permission;
    }

    public ProductAllInfo getProductAllInfo() {
        return productAllInfo;
    }

    public void setProductAllInfo(ProductAllInfo productAllInfo) {
        this.productAllInfo = productAllInfo;
    }

    public DevInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DevInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DevState getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(DevState deviceState) {
        this.deviceState = deviceState;
    }

    public int getHandlerNO() {
        return handlerNO;
    }

    public void setHandlerNO(int handlerNO) {
        this.handlerNO = handlerNO;
    }

    public CameraDetectConfig getDetectConfig() {
        return detectConfig;
    }

    public void setDetectConfig(CameraDetectConfig detectConfig) {
        this.detectConfig = detectConfig;
    }

    public ActiveGrant getActiveGrant() {
        // Returns a new ActiveGrant without storing it, so changes made to that returned object
        // are not kept on this camera.
        if (activeGrant == null) {
            return new ActiveGrant();
        }
        return activeGrant;
    }

    public void setActiveGrant(ActiveGrant activeGrant) {
        this.activeGrant = activeGrant;
    }

    public PushConfigInfo getPushConfigInfo() {
        return pushConfigInfo;
    }

    public void setPushConfigInfo(PushConfigInfo pushConfigInfo) {
        this.pushConfigInfo = pushConfigInfo;
    }

    public ZendevoRtmpInfo getZendevoRtmpInfo() {
        return zendevoRtmpInfo;
    }

    public void setZendevoRtmpInfo(ZendevoRtmpInfo zendevoRtmpInfo) {
        this.zendevoRtmpInfo = zendevoRtmpInfo;
    }

    /**
     * Purchasable only when the inherited allowable flag is set and supportStore equals exactly 1.
     */
    public boolean isAllowablePurchase() {
        return allowable && (supportStore == 1);
    }

    public boolean isSettingCompensation() {
        return isSettingCompensation;
    }

    public void setSettingCompensation(boolean isSettingCompensation) {
        this.isSettingCompensation = isSettingCompensation;
    }

    public boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsSupportEpt() {
        return isSupportEpt;
    }

    public void setIsSupportEpt(int isSupportEpt) {
        this.isSupportEpt = isSupportEpt;
    }

    public int getIsSupportHdr() {
        return isSupportHdr;
    }

    public void setIsSupportHdr(int isSupportHdr) {
        this.isSupportHdr = isSupportHdr;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public ConnectionInfo getInfo4APP() {
        return info4APP;
    }

    /**
     * Private. It is set only by the background task in setLoginBehavior after each reported
     * login.
     */
    private void setInfo4APP(ConnectionInfo info4APP) {
        this.info4APP = info4APP;
    }

    public EWifiTestState getWifiTestState() {
        return wifiTestState;
    }

    public void setWifiTestState(EWifiTestState wifiTestState) {
        this.wifiTestState = wifiTestState;
    }

    /**
     * There is no setter. Only create changes this value.
     */
    public int getConn_connType() {
        return conn_connType;
    }

    public ESharedType getShareType() {
        return shareType;
    }

    public void setShareType(ESharedType shareType) {
        this.shareType = shareType;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public int getAlexaSwitch() {
        return alexaSwitch;
    }

    public void setAlexaSwitch(int alexaSwitch) {
        this.alexaSwitch = alexaSwitch;
    }

    public EAlexaState getAlexaState() {
        return alexaState;
    }

    public void setAlexaState(EAlexaState alexaState) {
        this.alexaState = alexaState;
    }

    public boolean isExistUnreadMsg() {
        return isExistUnreadMsg;
    }

    public void setExistUnreadMsg(boolean isExistUnreadMsg) {
        this.isExistUnreadMsg = isExistUnreadMsg;
    }

    public UsingCloudService getUsingCloudService() {
        return mUsingCloudService;
    }

    public void setUsingCloudService(UsingCloudService usingCloudService) {
        this.mUsingCloudService = usingCloudService;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getFreeCloudSwitch() {
        return freeCloudSwitch;
    }

    public void setFreeCloudSwitch(int freeCloudSwitch) {
        this.freeCloudSwitch = freeCloudSwitch;
    }

    public int getFirstcCick() {
        return firstcCick;
    }

    public void setFirstcCick(int firstcCick) {
        this.firstcCick = firstcCick;
    }

    /**
     * Null becomes an empty string, which create treats as no migration and so falls back to the
     * device UID.
     */
    public String getMigratedUid() {
        if (TextUtils.isEmpty(migratedUid)) {
            return "";
        }
        return migratedUid;
    }

    public void setMigratedUid(String migratedUid) {
        this.migratedUid = migratedUid;
    }

    public int getMigratedStatus() {
        return migratedStatus;
    }

    public void setMigratedStatus(int migratedStatus) {
        this.migratedStatus = migratedStatus;
    }

    public ScheduleRecordConfig getScheduleRecordConfig() {
        return scheduleRecordConfig;
    }

    public void setScheduleRecordConfig(ScheduleRecordConfig scheduleRecordConfig) {
        this.scheduleRecordConfig = scheduleRecordConfig;
    }

    public String getOemCode() {
        if (TextUtils.isEmpty("3000")) {
            return "";
        }
        if ("3000".equals(mOemCode)) {
            return "3000";
        }
        return mOemCode;
    }

    public void setOemCode(String oemCode) {
        this.mOemCode = oemCode;
    }

    /**
     * Returns the raw int, which keeps its initial -1 until setSupportAlexCloud is called.
     */
    public int isSupportAlexCloud() {
        return supportAlexCloud;
    }

    public void setSupportAlexCloud(int supportAlexCloud) {
        this.supportAlexCloud = supportAlexCloud;
    }

    public int getOemAlexEnable() {
        return oemAlexEnable;
    }

    public void setOemAlexEnable(int oemAlexEnable) {
        this.oemAlexEnable = oemAlexEnable;
    }
}
