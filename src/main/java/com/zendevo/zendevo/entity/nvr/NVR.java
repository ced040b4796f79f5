/*
 * Represents one NVR connection on top of BaseDevice: it stores addressing and credentials,
 * creates a native SDK handle from them, and logs in, logs out and releases that handle. Callers
 * go through login(), which creates the handle if none exists and asks the SDK for the handle's
 * state. It calls the native Login only when that state is neither connected nor one of the
 * rejection codes. Concurrent login() calls share one native Login: the first thread runs it, and
 * the others wait on a flag and then return its stored result. release() discards the handle, so
 * the next login() builds a new one.
 */
package com.zendevo.zendevo.entity.nvr;

import android.os.SystemClock;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.basestation.BaseStationAbilityInitModel;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Url;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NVR extends BaseDevice implements Serializable {
    private String TAG = "NVR";
    /**
     * Passed as the timeout argument of every FosNVRJNI.Login call made by performLogin.
     */
    private int timeOutMS = 30000;
    private String uid = "";
    private int ipPort = 0;
    private String ip = "";
    private String ddns = "";
    private int ddnsPort = 88;
    private String username = "admin";
    private String password = "";
    private int channelCount = 4;
    private ECameraPermission permission = ECameraPermission.UNKNOW;
    /**
     * Both flags are volatile because waiting threads read isBreak without holding the lock.
     * isLogin marks that a native Login is running, and isBreak keeps the waiters sleeping until
     * it ends.
     */
    private volatile boolean isLogin = false;
    private volatile boolean isBreak = false;

    /**
     * Lets at most one thread start a login at a time. It returns true and raises both flags only
     * when no login is running, so a second caller gets false and waits instead of issuing its own
     * native Login.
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
     * Holds the result of the most recent native Login and starts at -1. Waiting threads return
     * whatever value the running login stored here.
     */
    private int mLoginReturn = -1;
    private int addNvrType = 0;
    public String productType = "";
    private String NVRId = "";
    private String conType = "";
    private String deviceType;
    // 2、11已登录，4超过最大用户数量，6用户名或密码错误
    private int handleState;
    public BaseStationAbilityInitModel mNVRAbilityInitModel = null;
    private boolean isConnected = false;
    private int hasusertag;
    private boolean isSettingCompensation = false;
    private boolean isExistUnreadMsg;
    private ProductAllInfo productAllInfo;
    private MotionDetectConfig motionDetectConfig;

    /**
     * Starts empty, and getNvripcInfos hands out this same list object, so changes a caller makes
     * to it are seen by the device.
     */
    private List<NVRIPCInfo> nvripcInfos = new ArrayList<>();

    public NVR() {
        // type is an inherited field; every NVR instance starts tagged as EDeviceType.NVR.
        type = EDeviceType.NVR;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIpPort() {
        return ipPort;
    }

    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDdns() {
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getAddNvrType() {
        return addNvrType;
    }

    public void setAddNvrType(int addNvrType) {
        this.addNvrType = addNvrType;
    }

    public ECameraPermission getPermission() {
        return permission;
    }

    public void setPermission(ECameraPermission permission) {
        this.permission = permission;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getNVRId() {
        return NVRId;
    }

    public void setNVRId(String NVRId) {
        this.NVRId = NVRId;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void create() {
        // A positive handle means create() already ran and release() has not since reset it to -1,
        // so this call keeps the existing handle instead of opening another.
        if (0 < getSDKHandler()) {
            return;
        }

        // The password is masked as *** in this log, while mac, user name and uid are written as
        // they are.
        Logger.info(TAG, "FosNVRJNI.Create before,mac==" + this.getMacAddr() + ",,userName=" + this.getUserName() + ",,pwd=***" + ",,uid=" + this.getUid() + ",,P2pConnType=" + this.getP2pConnType().ordinal());

        Url url = new Url();

        Logger.info(TAG, "FosNVRJNI.Create before,getIp()==" + this.getIp());
        Logger.info(TAG, "FosNVRJNI.Create before,getIpPort()==" + this.getIpPort());
        // The Url is filled only from ip and ipPort; ddns and ddnsPort are not used when creating
        // the handle.
        url.url = this.getIp();
        url.port = this.getIpPort();
        int handle = IvyIoSdkJni.create(url, this.getUid(), this.getMacAddr(), this.getUserName(), this.getPassword(), 2);
        // The returned handle is stored even if it is not positive, and in that case the next
        // login() tries create() again.
        this.setSDKHandler(handle);

        IvyIoSdkJni.setCPUCount(handle, 1);
        Logger.info(TAG, "FosNVRJNI.Create after,mac=" + this.getMacAddr() + ", mHandler==" + getSDKHandler());
    }

    public int login() {
        // Double-checked creation: the unlocked test skips the lock in the common case. The second
        // test under the lock stops two threads that both saw no handle from each creating one.
        if (0 >= getSDKHandler()) {
            synchronized (this) {
                if (0 >= getSDKHandler()) {
                    create();
                }
            }
        }
        // The handle state decides whether a native login is needed, and known states are
        // translated into login()'s own return codes. For example, state 6 returns 3 at once
        // without calling Login.
        int checkHandler = IvyIoSdkJni.checkHandle(this.getSDKHandler());
        Logger.debug(TAG, "checkHandler=" + checkHandler + ",,mac=" + this.getMacAddr());

        setHandleState(checkHandler);
        switch (checkHandler) {
            case 2://已经连接
            case 11://已经连接
                Logger.debug(TAG, "已经登录不需要重复登录");
                return 0;
            case 4://超过最大用户数量
                Logger.debug(TAG, "超过最大用户数");
                return 8;
            case 6://用户名或者密码错误
                Logger.error(TAG, "用户名或者密码错误");
                return 3;
            default:
                break;
        }
        // Any other state code falls through to a real login attempt.
        return performLogin();
    }


    /**
     * Runs the native Login for the thread that wins beginLogin. Other threads sleep in 300 ms
     * steps until isBreak clears, then return the result the winner stored in mLoginReturn.
     */
    private int performLogin() {
        if (beginLogin()) {
            // An output holder starting at -1 is passed to FosNVRJNI.Login. Whatever value it
            // holds afterwards is mapped to the permission, whether or not the login succeeded.
            IvyIoInteger usrRight = new IvyIoInteger(-1);
            int commUI = this.channelCount;
            long startTime = System.currentTimeMillis();
            Logger.error(TAG, "FosNVRJNI.Login before SDKHandler==" + getSDKHandler() + ",,devName=" + this.getDeviceName() + ",uid==" + this.getUid() + ",mac=" + this.getMacAddr() + ",usrRight=" + usrRight);
            int loginReturn = FosNVRJNI.Login(this.getSDKHandler(), usrRight, timeOutMS);
            long endTime = System.currentTimeMillis();
            boolean usrFatal = loginReturn == 0 || loginReturn == 0x10 || loginReturn == 3 || loginReturn == 8;
            if (mLoginReturn != -1 && !usrFatal) {
                mLoginReturn = loginReturn;
            } else {
                mLoginReturn = loginReturn;
            }

            // A Login result of 15 counts as success. For example, a return of 15 leads to 0 being
            // returned and the restarting and upgrading flags being cleared.
            if (mLoginReturn == 15) mLoginReturn = 0;
            this.setPermission(ECameraPermission.getTypeOf(usrRight.intValue()));
            // Only a successful login clears the restarting and firmware-upgrading flags; failures
            // leave them as they were.
            if (mLoginReturn == 0) {
                this.setIsReStarting(false);
                this.setIsFirmwareUpgrading(false);
            }
            Logger.error(TAG, "FosNVRJNI.Login after result==" + mLoginReturn + ",uid==" + this.getUid() + ",,mac=" + this.getMacAddr() + ",,deviceName=" + this.getDeviceName() + ",,userRight=" + usrRight + ",,耗时=" + (endTime - startTime) + "ms");
            // Clearing isBreak releases the waiting threads. Because it is a volatile write made
            // after mLoginReturn was set, those threads see the new result.
            isBreak = false;
            // Only the thread that ran the login clears this flag.
            isLogin = false;
        } else {
            // Reached only when another thread's login is in progress. The loop has no timeout of
            // its own and ends only when that thread clears isBreak.
            while (isBreak) {
                SystemClock.sleep(300);
            }
        }
        return mLoginReturn;
    }

    @Override
    public void logout() {
        // Without a positive handle there is no session to log out of, so it only logs and
        // returns.
        if (0 >= this.getSDKHandler()) {
            Logger.error(TAG, "logout(exception): " + this.getDeviceName() + ",handlerNO = " + this.getSDKHandler());
            return;
        }
        Logger.debug(TAG, "logout start:" + this.getDeviceName() + "  ，handlerNO:" + this.getSDKHandler());
        // Logging out keeps the handle, so a later login() reuses it without calling create().
        IvyIoSdkJni.logout(this.getSDKHandler());
        Logger.debug(TAG, "logout end.");
    }


    @Override
    public void release() {
        if (0 >= this.getSDKHandler()) {
            Logger.debug(TAG, "release(exception): " + this.getDeviceName() + ",handlerNO = " + this.getSDKHandler());
            return;
        }
        long t1 = System.currentTimeMillis();
        Logger.debug(TAG, "release start. deviceName=" + this.getDeviceName() + ",handlerNO=" + this.getSDKHandler());
        EllaRaJNI.Release(this.getSDKHandler());

        // Resetting the handle to -1 makes the next login() call create() again. The permission
        // goes back to UNKNOW because no session remains.
        this.setSDKHandler(-1);
        this.setPermission(ECameraPermission.UNKNOW);
        Logger.debug(TAG, "release end." + "耗时：" + (System.currentTimeMillis() - t1));
    }

    @Override
    public boolean checkHandle() {
        int checkHandler = IvyIoSdkJni.checkHandle(this.getSDKHandler());
        Logger.debug(TAG, "checkHandler=" + checkHandler + ",,mac=" + this.getMacAddr());
        // Connected means state 2 or 11, the same codes for which login() returns 0 without
        // logging in again.
        return checkHandler == 2 || checkHandler == 11;
    }

    /**
     * Translates the stored addNvrType into another code: 5 gives 2, 6 gives 0 and 7 gives 1. Any
     * other value, including the default 0, gives -1.
     */
    public int getAddType() {
        switch (addNvrType) {
            case 5:
                return 2;
            case 6:
                return 0;
            case 7:
                return 1;
        }
        return -1;
    }

    public BaseStationAbilityInitModel getmNVRAbilityInitModel() {
        return mNVRAbilityInitModel;
    }

    public void setmNVRAbilityInitModel(BaseStationAbilityInitModel mNVRAbilityInitModel) {
        this.mNVRAbilityInitModel = mNVRAbilityInitModel;
    }


    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getHandleState() {
        return handleState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }
    public List<NVRIPCInfo> getNvripcInfos() {
        return nvripcInfos;
    }
    public void setNvripcInfos(List<NVRIPCInfo> nvripcInfos) {
        this.nvripcInfos = nvripcInfos;
    }

    public int getHasusertag() {
        return hasusertag;
    }

    public void setHasusertag(int hasusertag) {
        this.hasusertag = hasusertag;
    }

    public boolean isSettingCompensation() {
        return isSettingCompensation;
    }

    public void setSettingCompensation(boolean settingCompensation) {
        isSettingCompensation = settingCompensation;
    }

    public boolean isExistUnreadMsg() {
        return isExistUnreadMsg;
    }

    public void setExistUnreadMsg(boolean existUnreadMsg) {
        isExistUnreadMsg = existUnreadMsg;
    }

    public ProductAllInfo getProductAllInfo() {
        return productAllInfo;
    }

    public void setProductAllInfo(ProductAllInfo productAllInfo) {
        this.productAllInfo = productAllInfo;
    }

    public MotionDetectConfig getMotionDetectConfig() {
        return motionDetectConfig;
    }

    public void setMotionDetectConfig(MotionDetectConfig motionDetectConfig) {
        this.motionDetectConfig = motionDetectConfig;
    }
}
