/*
 * Holds the settings and runtime state of one base station and drives its native SDK session
 * through EllaRaJNI. create() makes an SDK handle once and caches it through setSDKHandler.
 * login() calls create() first and asks CheckHandle for the handle's state. It runs a real Login
 * only when that state does not already decide the result. logout() ends the session but keeps the
 * handle, while release() frees it and sets it to -1 so the next create() builds a new one.
 * Concurrent login calls share one attempt: the first caller runs it, and the others wait and
 * return its stored result.
 */
package com.zendevo.zendevo.entity.basestation;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.PushConfigInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.IvyIoInteger;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * 基站实体类
 */
public class BaseStation extends BaseDevice implements Serializable {
    private static String TAG = BaseStation.class.getSimpleName();

    // 产品类型
    private int productType = 0;
    // 基站型号
    private String productName = "";
    /**
     * Stored uppercased by setUid, so getUid's conversion normally leaves it unchanged.
     */
    private String uid = "";
    // 端口号
    private int port = 0;
    // 固定IP
    private String ip = "";
    // DDNS
    private String ddns = "";
    // DDNS端口号
    private int ddnsPort = 88;
    // 用户名
    private String user = "";
    // 密码
    private String pwd = "";
    // 通道数
    private int channelCount = MAX_CHANNELS;
    // 基站编号
    private String stationId = "";
    // 客户标签
    private int hasusertag = 1;
    // 推送开关
    private int pushSwitch = 1;
    // 存储开关
    private int storeSwitch = 1;
    // //存储的bpi信息，为一个数组
    private static int MAX_CHANNELS = 8;
    /**
     * Starts as eight null slots: the static MAX_CHANNELS is initialized before any instance
     * field, even though it is declared below channelCount. setBpiInfos replaces the whole array,
     * and getBpiInfos hands out this same array instance.
     */
    private BpiInfo[] mBpiInfos = new BpiInfo[MAX_CHANNELS];
    //客户端版本号
    private String appClientVersion = "";

    // 获取产品所支持的rich media能力
    private int supportRichMedia = 1;
    // 产品是否支持存储
    private int supportStor = 1;
    // 设备分享权限
    private ECameraPermission permission = ECameraPermission.UNKNOW;

    /**
     * Stays null until setBSAbilityInitModel is called, so callers of getBSAbilityInitModel must
     * handle null.
     */
    private BaseStationAbilityInitModel mBSAbilityInitModel = null;

    // 是否开启视频通道
    private int isOpenedVideoChannel = 0;
    // 记录发布状态
    private ActiveGrant activeGrant = new ActiveGrant();

    //是否正在设置补偿值
    private boolean isSettingCompensation = false;

    private DevInfoModel devInfo;
    // 设备数量
    private int deviceCount;

    private String appVersion;

    private String sysVersion;

    private CloudServiceInfo mCloudServiceInfo;

    /**
     * Set to true by performLogin after each successful login; otherwise it changes only through
     * its setter.
     */
    private boolean needUpdateBpiInfo;

    public ActiveGrant getActiveGrant() {
        return activeGrant;
    }

    public void setActiveGrant(ActiveGrant activeGrant) {
        this.activeGrant = activeGrant;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Returns "" for a null or empty uid, and otherwise uppercases with Locale.US so the result
     * does not depend on the device locale. For example, a Turkish locale would otherwise turn "i"
     * into a dotted capital I.
     */
    public String getUid() {

        if (TextUtils.isEmpty(uid)) {
            return "";
        }

        return uid.toUpperCase(Locale.US);
    }

    /**
     * The argument must not be null, since toUpperCase is called on it directly.
     */
    public void setUid(String uid) {
        this.uid = uid.toUpperCase(Locale.US);
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public int getHasusertag() {
        return hasusertag;
    }

    public void setHasusertag(int hasusertag) {
        this.hasusertag = hasusertag;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public int getStoreSwitch() {
        return storeSwitch;
    }

    public void setStoreSwitch(int storeSwitch) {
        this.storeSwitch = storeSwitch;
    }

    public BaseStationAbilityInitModel getBSAbilityInitModel() {
        return mBSAbilityInitModel;
    }

    public void setBSAbilityInitModel(BaseStationAbilityInitModel mBSAbilityInitModel) {
        this.mBSAbilityInitModel = mBSAbilityInitModel;
    }

    @Override
    public int getIsOpenedVideoChannel() {
        return isOpenedVideoChannel;
    }

    @Override
    public void setIsOpenedVideoChannel(int isOpenedVideoChannel) {
        this.isOpenedVideoChannel = isOpenedVideoChannel;
    }

    public String getAppClientVersion() {
        return appClientVersion;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDdns() {
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }


    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getSupportRichMedia() {
        return supportRichMedia;
    }

    public void setSupportRichMedia(int supportRichMedia) {
        this.supportRichMedia = supportRichMedia;
    }

    public BpiInfo[] getBpiInfos() {
        return mBpiInfos;
    }

    public void setBpiInfos(BpiInfo[] mBpiInfos) {
        this.mBpiInfos = mBpiInfos;
    }

    public ECameraPermission getPermission() {
        return permission;
    }

    public void setPermission(ECameraPermission permission) {
        this.permission = permission;
    }

    public DevInfoModel getDevInfoModel() {
        return devInfo;
    }

    public void setDevInfo(DevInfoModel devInfo) {
        this.devInfo = devInfo;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getSupportStor() {
        return supportStor;
    }

    public void setSupportStor(int supportStor) {
        this.supportStor = supportStor;
    }

    /**
     * Marks this device as a base station through the type field inherited from BaseDevice.
     */
    public BaseStation() {
        type = EDeviceType.BASE_STATION;
    }

    /**
     * Reports the allowable flag inherited from BaseDevice; this class never writes it.
     */
    public boolean isAllowablePurchase() {
        return allowable;
    }

    public boolean isNeedUpdateBpiInfo() {
        return needUpdateBpiInfo;
    }

    public void setNeedUpdateBpiInfo(boolean needUpdateBpiInfo) {
        this.needUpdateBpiInfo = needUpdateBpiInfo;
    }

    /**
     * Plain holder that is read and written only through getHandleState and setHandleState.
     */
    private int handleState;

    /**
     * Returns the cached handle when it is positive; otherwise it builds one under the object
     * lock. The second check inside the lock lets a thread that waited on the lock return the
     * handle another thread has just made, instead of calling EllaRaJNI.create a second time. A
     * non-positive handle, such as the -1 set by release(), counts as absent.
     */
    public int create() {
        final int tempHandler = getSDKHandler();
        if (tempHandler > 0) {
            return tempHandler;
        } else {
            synchronized (this) {
                final int tempHandler2 = getSDKHandler();
                if (tempHandler2 > 0) {
                    return tempHandler2;
                }
                // The DDNS name is resolved only for the log text, and the name itself is kept
                // when lookup fails. EllaRaJNI.create below receives getDdns().
                String ddns = getDdns();
                if (!TextUtils.isEmpty(ddns)) {
                    Logger.debug(TAG, "DDNS解析 begin: " + getDeviceName() + ", ddns(解析前) = " + ddns);
                    try {
                        ddns = InetAddress.getByName(ddns).getHostAddress();
                    } catch (UnknownHostException e) {
                        Logger.error(TAG, "DDNS解析异常: " + getDeviceName() + ", 异常信息 = " + e);
                        ddns = getDdns();
                    }
                    Logger.debug(TAG, "DDNS解析 end  : " + getDeviceName() + ", ddns(解析后) = " + ddns);
                }
                // Lists the connection parameters passed to create, except the password and the
                // final constant.
                final String logInfo = "\n=================== BPI create info ===================\n"
                        + "===== name           = "
                        + getDeviceName()
                        + "\n===== mac            = "
                        + getMacAddr()
                        + "\n===== usr            = "
                        + getUser()
                        + "\n===== uid            = "
                        + getUid()
                        + "\n===== ddns           = "
                        + getDdns()
                        + "\n===== ddns(host)     = "
                        + ddns
                        + "\n===== ddnsWebPort    = "
                        + getDdnsPort()
                        + "\n===== ip             = "
                        + getIp()
                        + "\n===== webPort        = "
                        + getPort()
                        + "\n===== P2pConnType    = "
                        + getP2pConnType().ordinal()
                        + "\n=======================================================\n";
                Logger.debug(TAG, logInfo);
                Logger.debug(TAG, "BPI Create handler begin: " + getDeviceName());

                // The P2P connection type is passed as its enum ordinal, so reordering that enum
                // changes the value the SDK receives.
                final int handlerNO = EllaRaJNI.create(getIp(), getDdns(), getUid(), getUser(), getPwd(), getPort(), getDdnsPort(),
                        getMacAddr(), getP2pConnType().ordinal(), 1002);

                Logger.debug(TAG, "BPI Create handler end  : " + getDeviceName() + ", handleNO = " + getSDKHandler());
                // The handle is cached even when it is not positive; the > 0 checks then make the
                // next create() try again.
                setSDKHandler(handlerNO);
                return handlerNO;
            }
        }
    }

    /**
     * isLogin guards entry in beginLogin, isBreak is polled by callers that lost the race, and
     * mLoginReturn holds the latest result that every caller returns. They are volatile so the
     * polling loop sees changes without taking the lock.
     */
    private volatile boolean isLogin = false;
    private volatile boolean isBreak = false;
    private volatile int mLoginReturn = -1;

    /**
     * Synchronized so only one caller can move isLogin from false to true. It sets isBreak in the
     * same step, so other callers start waiting before the owner finishes.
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
     * Maps CheckHandle states straight to return codes: 2 gives 0, 4 gives 8 and 6 gives 3, which
     * the log lines describe as already logged in, too many users, and wrong user name or
     * password. Any other state runs performLogin. For example, a station that is already logged
     * in returns 0 without a new Login call.
     */
    public int login() {
        final int tempHandler = create();
        final int checkResult = EllaRaJNI.CheckHandle(tempHandler);
        switch (checkResult) {
            case 2: {
                Logger.debug(TAG, "已经登录不需要重复登录");
                return 0;
            }
            case 4: {
                Logger.debug(TAG, "超过最大用户数");
                return 8;
            }
            case 6: {
                Logger.error(TAG, "用户名或者密码错误");
                return 3;
            }
            default: {
                final int loginResult = performLogin();
                return loginResult;
            }
        }
    }

    /**
     * The winner of beginLogin calls Login and publishes its result. Every other concurrent caller
     * sleeps in 300 ms steps until isBreak is cleared, then returns the same mLoginReturn.
     */
    private int performLogin() {
        if (beginLogin()) {
            final long start = System.currentTimeMillis();
            final IvyIoInteger permission = new IvyIoInteger(-1);
            Logger.debug(TAG, "login start: " + getDeviceName() + ", handlerNO = " + getSDKHandler());

            // The SDK writes the permission level into the IvyIoInteger, which starts at -1; it is
            // converted to ECameraPermission below.
            final int loginResult = EllaRaJNI.Login(getSDKHandler(), permission, 1000 * 30);

            Logger.debug(TAG, "login end  : " + getDeviceName() + ", loginResult = " + loginResult + ", permission = "
                            + permission);
            setPermission(ECameraPermission.getTypeOf(permission.intValue()));

            final long end = System.currentTimeMillis();
            final boolean b = (loginResult == 0
                    || loginResult == 16
                    || loginResult == 3 || loginResult == 8);
            if (mLoginReturn != -1 && (!b)) {
                mLoginReturn = loginResult;
            } else {
                mLoginReturn = loginResult;
            }
            // A Login result of 15 is reported to callers as 0, so it also takes the success
            // branch below.
            if(mLoginReturn == 15){
                mLoginReturn = 0;
            }
            setPermission(ECameraPermission.getTypeOf(permission.intValue()));
            // After a success, the restart and firmware-upgrade flags are cleared and the BPI list
            // is marked for refresh.
            if (mLoginReturn == 0) {
                // 登陆后需初始化
                setIsReStarting(false);
                setIsFirmwareUpgrading(false);
                // the battery cameras that the station then reports are stored again
                setNeedUpdateBpiInfo(true);
            }
            // Clearing isBreak releases the waiting callers, and clearing isLogin lets a later
            // call start a new attempt.
            isBreak = false;
            isLogin = false;
        } else {
            // 等待正在进行的登录结束
            while (isBreak) {
                SystemClock.sleep(300);
            }
        }
        return mLoginReturn;
    }

    /**
     * Does nothing when no handle exists. The handle is kept afterwards, so a later login() reuses
     * it through create().
     */
    public void logout() {

        if(getSDKHandler() <= 0){
            Logger.error(TAG, "logout(exception): " + getDeviceName() + ",handlerNO = " + getSDKHandler());
            return;
        }
        Logger.debug(TAG, "logout start:" + getDeviceName() + "  ，handlerNO:"
                + getSDKHandler());
        EllaRaJNI.Logout(getSDKHandler());
        Logger.debug(TAG, "logout end.");
    }

    /**
     * Frees the native handle, then sets it to -1 and the permission back to UNKNOW, so the next
     * create() must build a new handle.
     */
    public void release() {
        if(getSDKHandler() <= 0){
            Logger.debug(TAG, "release(exception): " + getDeviceName() + ",handlerNO = " + getSDKHandler());
            return;
        }
        final long start = System.currentTimeMillis();
        Logger.debug(TAG, "release start. deviceName=" + getDeviceName() + ",handlerNO=" + getSDKHandler());

        EllaRaJNI.Release(getSDKHandler());
        setSDKHandler(-1);
        setPermission(ECameraPermission.UNKNOW);

        final long end = System.currentTimeMillis();
        Logger.debug(TAG, "release end.耗时：" + (end - start));
    }

    /**
     * True only for CheckHandle state 2, the state that login() treats as already logged in.
     */
    public boolean checkHandle() {
        final int checkHandler = EllaRaJNI.CheckHandle(getSDKHandler());
        Logger.debug(TAG, "checkHandler=" + checkHandler + ",,mac=" + getMacAddr());
        return checkHandler == 2;
    }

    public boolean isSettingCompensation() {
        return isSettingCompensation;
    }

    public void setSettingCompensation(boolean isSettingCompensation) {
        this.isSettingCompensation = isSettingCompensation;
    }

    private PushConfigInfo pushConfigInfo;

    public PushConfigInfo getPushConfigInfo() {
        return pushConfigInfo;
    }

    public void setPushConfigInfo(PushConfigInfo pushConfigInfo) {
        this.pushConfigInfo = pushConfigInfo;
    }

    /**
     * Returns "" when the stored value is null, empty or "-1"; getSysVersion below follows the
     * same rule.
     */
    public String getAppVersion() {
        if(!TextUtils.isEmpty(appVersion) && !appVersion.equals("-1")){
            return  appVersion;
        }
        return "";
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSysVersion() {
        if(!TextUtils.isEmpty(sysVersion) && !sysVersion.equals("-1")){
            return  sysVersion;
        }
        return "";
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public CloudServiceInfo getCloudServiceInfo() {
        return mCloudServiceInfo;
    }

    public void setCloudServiceInfo(CloudServiceInfo mCloudServiceInfo) {
        this.mCloudServiceInfo = mCloudServiceInfo;
    }

    /**
     * Returns the static limit of 8, the size of the initial BPI array, not this station's
     * channelCount.
     */
    public int getMaxChannels() {
        return MAX_CHANNELS;
    }

    public int getHandleState() {
        return handleState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }
}
