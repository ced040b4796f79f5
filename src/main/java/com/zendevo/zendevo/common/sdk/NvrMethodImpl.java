/*
 * Carries out base-station requests for the BaseStationCommands interface, using a native device
 * SDK. Most methods build a small JSON payload and pass it, with a numeric command ID and the
 * station's SDK handle, to sendCommand. sendCommand runs SdkClient.execute on
 * AppGlobals.cachedThreadPool and posts the reply to the main thread. Other methods call native
 * FosNVRJNI or EllaRaJNI functions on the pool and report the int result through notifyResult.
 * Others delegate to the per-MAC controller from CameraSdkRegistry; those must be called on the
 * main thread and throw DeviceException otherwise. Results reach SimpleCallback through
 * mainHandler, so callbacks run on the UI thread.
 */
package com.zendevo.zendevo.common.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.ImageQuality;
import com.zendevo.zendevo.sync.CameraSdkRegistry;
import com.zendevo.zendevo.sync.ControllerListener;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.sync.discovery.DiscoveryListener;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.ellara.api.SdkClient;
import com.ellara.api.SdkResult;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.ellara.sdk.nvr.NVR_Node;
import com.ivyio.sdk.DiscoveryNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The only state is mainHandler, and each method takes the station or handle it acts on, so one
 * instance can serve several stations.
 */
public class NvrMethodImpl implements BaseStationCommands {

    /**
     * Bound to the main looper at construction; every result handed back by this class is posted
     * through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Logs in on a pool thread. A login result of 0 posts onSuccess(station); any other code, such
     * as 3, posts onSuccessCode(station, 3). With a null callback the login still runs and its
     * result is dropped.
     */
    @Override
    public void queryStation(final BaseStation station, final SimpleCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // login() runs on the pool thread, so the caller's thread is not held while it
                // waits.
                int rst = station.login();
                if (callback != null) {
                    if (rst == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(station);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessCode(station, rst);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * On a pool thread, calls EllaRaJNI.Logout for the station's handle when it is positive; a
     * handle of 0 or below only logs an error. Nothing reports back and no callback exists.
     */
    @Override
    public void connectStation(final BaseStation station) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (station.getSDKHandler() > 0) {
                    Logger.info("FosNVRMethodImpl",
                            "Logout before baseStationSDKHandler==" + station.getSDKHandler());
                    EllaRaJNI.Logout(station.getSDKHandler());
                    // getSDKHandler is read again here, so this log shows whatever handle the
                    // station holds after Logout returns.
                    Logger.info("FosNVRMethodImpl",
                            "Logout after baseStationSDKHandler==" + station.getSDKHandler());
                } else {
                    Logger.error(null, "no need to loggout, because _baseStation"
                            + ".getHandlerNO()=" + station.getSDKHandler() + " <0"
                            + ",mac=" + station.getMacAddr());
                }
            }
        });
    }

    /**
     * Sends command 22023 with the station's current user and password plus the new pair, under
     * the keys usr, pwd, newUsr and newPwd. The station object itself is not changed here.
     */
    @Override
    public void updateStation(BaseStation station, String newUser, String newPwd, SimpleCallback callback) {
        // If building the JSON throws, whatever fields were already added are still sent below.
        // The same holds for every builder in this class that catches JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usr", station.getUser())
                    .put("newUsr", newUser)
                    .put("pwd", station.getPwd())
                    .put("newPwd", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(station.getSDKHandler(), 22023, jsonObject.toString(), callback);
    }

    /**
     * Passes all five int arguments unchanged to the controller's openLiveVideo for the station's
     * MAC. Error codes 0 and 15 both post onSuccess(errCode). Code 1 posts onFailure(station, 1).
     * Any other code, such as 7, posts onSuccessCode(station, 7).
     */
    @Override
    public void configureAlarm(int motionEnable, final int alarmInEnable, int alarmEnableLinkage, int channel, int
            alarm_out_duration, final BaseStation station, final SimpleCallback callback) throws DeviceException {
        // A pool thread has no looper or a different one, so the check fails there and the
        // exception is thrown before the controller is touched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use openLiveVideo must in UI Thread");
        }
        // The controller is looked up by MAC address, so the station's MAC must match the one it
        // was registered under.
        CameraSdkRegistry.getController(station.getMacAddr()).openLiveVideo(motionEnable, alarmInEnable,
                alarmEnableLinkage, channel, alarm_out_duration, station, new ControllerListener() {
                    @Override
                    public void onOpenLiveVideo(final Integer errCode) {
                        super.onOpenLiveVideo(errCode);
                        if (callback != null) {
                            if (errCode == 0 || errCode == 15) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(errCode);
                                    }
                                });
                            } else if (errCode == 1) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(station, errCode);
                                    }
                                });
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccessCode(station, errCode);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Must be called on the main thread. It asks the station's controller to closeLiveVideo for
     * videoType. Code 0 then becomes onSuccess(null), and any other code becomes onFailure(null,
     * code) through notifyResult.
     */
    @Override
    public void getStationInfo(int videoType, final BaseStation station, final SimpleCallback callback)
            throws DeviceException {
        Logger.debug("FosNVRMethodImpl",
                "FosNVRMethodImpl-------------------->>>>>closeLiveVideo");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use closeLiveVideo must in UI Thread");
        }
        CameraSdkRegistry.getController(station.getMacAddr()).closeLiveVideo(videoType, station, new ControllerListener() {
            @Override
            public void onCloseLiveVideo(final Integer errCode) {
                super.onCloseLiveVideo(errCode);
                notifyResult(errCode, callback);
            }
        });
    }

    /**
     * Calls station.release() on a pool thread and returns at once; nothing signals when release
     * has finished.
     */
    @Override
    public void disconnectStation(final BaseStation station) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                station.release();
            }
        });
    }

    /**
     * Calls FosNVRJNI.StartRecord on a pool thread with handlerNum, mainType and videoData, plus a
     * fixed last argument of 1. videoData is logged as the path. Return 0 posts onSuccess(null);
     * anything else posts onFailure(null, ret).
     */
    @Override
    public void setChannelText(final int handlerNum, final int mainType, final String videoData, final SimpleCallback
            callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger.info("FosNVRMethodImpl",
                        " StartRecord start. \nhandlerNO=" + handlerNum + "\npath=" +
                                videoData);
                int ret = FosNVRJNI.StartRecord(handlerNum, mainType, videoData, 1);
                Logger.info("FosNVRMethodImpl",
                        " StartRecord end. result = " + ret);

                notifyResult(ret, callback);
            }
        });
    }

    /**
     * Calls FosNVRJNI.StopRecord(videoType, resolutionType) on a pool thread and reports its
     * return code through notifyResult.
     */
    @Override
    public void getChannelOption(final int videoType, final int resolutionType, final SimpleCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger.info("FosNVRMethodImpl", "stopRecord start");
                int ret = FosNVRJNI.StopRecord(videoType, resolutionType);
                Logger.info("FosNVRMethodImpl", "stopRecord end. result=" + ret);
                notifyResult(ret, callback);
            }
        });
    }

    /**
     * Sends command 24053; the enable argument goes out under the key onoff, next to channel and
     * mode.
     */
    @Override
    public void setStationParams(BaseStation station, int channel, int enable, int mode, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel)
                    .put("mode", mode)
                    .put("onoff", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(station.getSDKHandler(), 24053, jsonObject.toString(), callback);
    }

    /**
     * Builds the payload from a Map because the JSONObject(Map) constructor throws no
     * JSONException, so no try/catch is needed; the same pattern appears in later methods.
     */
    @Override
    public void getStationParam(BaseStation station, int channel, SimpleCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(station.getSDKHandler(), 24055, jsonStr, callback);
    }

    /**
     * Sends command 24035 with controlType under channel and controlValue under flip; setMirror
     * uses the same command ID with a mirror key instead.
     */
    public void setFlip(BaseStation station, int controlType, int controlValue, SimpleCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", controlType);
        map.put("flip", controlValue);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(station.getSDKHandler(), 24035, jsonStr, callback);
    }

    /**
     * Same command ID as setFlip; only the key name, mirror instead of flip, tells the device
     * which setting is meant.
     */
    public void setMirror(BaseStation station, int controlType, int controlValue, SimpleCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", controlType);
        map.put("mirror", controlValue);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(station.getSDKHandler(), 24035, jsonStr, callback);
    }

    /**
     * Concatenates the int straight into the JSON text, which stays valid for any int value;
     * controlType 2 gives {"channel":2}.
     */
    public void getImageFlip(BaseStation station, int controlType, SimpleCallback callback){
        String jsonStr = "{\"channel\":"+controlType + "}";
        sendCommand(station.getSDKHandler(), 24037, jsonStr, callback);
    }

    /**
     * Must be called on the main thread; it asks the controller to openTalk and maps code 0 to
     * onSuccess(null) and others to onFailure(null, code).
     */
    @Override
    public void getStationState(final BaseStation station, final int handlerNO, final SimpleCallback callback)
            throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use openTalk must in UI Thread");
        }
        // A DeviceException thrown inside this try is caught and printed, so in that case the
        // caller gets no exception and the callback receives nothing.
        try {
            CameraSdkRegistry.getController(station.getMacAddr()).openTalk(station, handlerNO, new ControllerListener() {
                @Override
                public void onOpenTalk(final Integer errCode) {
                    super.onOpenTalk(errCode);
                    notifyResult(errCode, callback);
                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors getStationState but calls closeTalk. The same main-thread check applies, and a
     * DeviceException inside the try is also caught and printed.
     */
    @Override
    public void getStationIndexed(final BaseStation station, final int handlerNO, final SimpleCallback callback)
            throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use closeTalk must in UI Thread");
        }
        try {
            CameraSdkRegistry.getController(station.getMacAddr()).closeTalk(station, handlerNO, new ControllerListener() {
                @Override
                public void onCloseTalk(final Integer errCode) {
                    super.onCloseTalk(errCode);
                    notifyResult(errCode, callback);
                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 22025 with channel fixed at 0 and ignores no other input besides the handle.
     */
    @Override
    public void getStationOption(int handlerNO, SimpleCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", 0);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(handlerNO, 22025, jsonStr, callback);
    }

    /**
     * Sends command 26023 with an empty string as payload, where several other requests pass null.
     */
    @Override
    public void getDeviceOption(int handlerNO, SimpleCallback callback) {
        sendCommand(handlerNO, 26023, "", callback);
    }

    /**
     * Sends command 26051 with a null payload.
     */
    public void getStorageStatus(int handlerNO, SimpleCallback callback){
        sendCommand(handlerNO,26051,null,callback);
    }

    /**
     * Sends command 26049; wMonthDay goes under the key date and second is always sent as 0.
     */
    public void setDeviceTime(int handlerNO,int wMonthDay,int bHour,int bMinute,SimpleCallback callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", wMonthDay)
                    .put("hour", bHour)
                    .put("minute", bMinute)
                    .put("second", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 26049, jsonObject.toString(), callback);
    }
    /**
     * Sends command 24039; note that the command argument is sent under the key mode, not command.
     */
    @Override
    public void setChannelOption(int handlerNO, int command, int channel, SimpleCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        map.put("mode", command);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(handlerNO, 24039, jsonStr, callback);
    }

    /**
     * Sends command 24041 with only the channel.
     */
    @Override
    public void getDeviceOption2(int handlerNO, int channel, SimpleCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(handlerNO, 24041, jsonStr, callback);
    }

    /**
     * Works in two steps. It first reads command 26021 with no payload. On success, it builds a
     * DevSystemTime from the reply's dateFormat and ntpServer and the phone's clock and zone, then
     * writes it with FosNVRJNI.SetSystemTime. Failures in the first step are passed on with the
     * reply object replaced by null. A null reply ends quietly with no callback.
     */
    @Override
    public void getThirdInfo(final int handlerNO, final SimpleCallback callback) {
        sendCommand(handlerNO, 26021, null, new SimpleCallback() {
            @Override
            public void onSuccess(final Object object) {
                if (object == null) {
                    return;
                }

                // onSuccess already runs on the main thread, because sendCommand posted it, so the
                // blocking SetSystemTime work is moved back onto the pool.
                AppGlobals.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = (JSONObject) object;

                        try {
                            DevSystemTime systemTime = new DevSystemTime();
                            // timeSource is always written as 1, whatever the reply held.
                            systemTime.timeSource = 1;
                            systemTime.dateFormat = result.getInt("dateFormat");
                            // Follows the phone's clock setting: 0 when it uses 12-hour time, 1
                            // otherwise.
                            systemTime.timeFormat = CommonUtils.isUse12HourFormat() ? 0 : 1;
                            systemTime.ntpServer = result.getString("ntpServer");

                            String currentDate = DateUtil.getCurrentDateString();
                            // Relies on getCurrentDateString giving six dash-separated numeric
                            // fields in the order year, month, day, hour, minute, second; only
                            // JSONException is caught below, so a shorter or non-numeric string
                            // escapes this handler.
                            String dates[] = currentDate.split("-");
                            systemTime.year = Integer.parseInt(dates[0]);
                            systemTime.mon = Integer.parseInt(dates[1]);
                            systemTime.day = Integer.parseInt(dates[2]);
                            systemTime.hour = Integer.parseInt(dates[3]);
                            systemTime.minute = Integer.parseInt(dates[4]);
                            systemTime.sec = Integer.parseInt(dates[5]);

                            // The device expects the zone offset in seconds with inverted sign, DST included
                            int offset = 0;
                            TimeZone timeZone = TimeZone.getDefault();
                            boolean enable = timeZone.inDaylightTime(new Date(System.currentTimeMillis()));
                            offset = timeZone.getRawOffset();
                            offset = offset / 1000;

                            // Example: UTC+8 with no DST gives a raw offset of 28,800,000 ms,
                            // offset 28800, timeZone -28800 and dst 0. UTC-5 in DST with 3,600,000
                            // ms savings gives offset -18000, seconds 3600, dst 60 (minutes) and
                            // timeZone -(-18000+3600) = 14400. isDst is 0 in both branches.
                            if (enable) {
                                int ms = timeZone.getDSTSavings();
                                int seconds = ms / 1000;
                                systemTime.dst = seconds / 60;
                                systemTime.isDst = 0;
                                systemTime.timeZone = -(offset + seconds);
                            } else {
                                systemTime.dst = 0;
                                systemTime.isDst = 0;
                                systemTime.timeZone = -offset;
                            }

                            Logger.debug("FosNVRMethodImpl",
                                    "SetSystemTime start.systemTime=" +
                                            systemTime.year + "_" + systemTime.mon + "_" + systemTime
                                            .day + "_" + systemTime.hour + "_" +
                                            systemTime.minute + "_" + systemTime.sec);

                            // Only a result of 0 posts onSuccess with the built DevSystemTime; any
                            // other result gives no callback at all.
                            int res = FosNVRJNI.SetSystemTime(handlerNO, 15000, systemTime);
                            Logger.debug("FosNVRMethodImpl",
                                    "SetSystemTime end.result=" + res);
                            if (res == 0) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(systemTime);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A parse error while reading the reply (JSONException) is reported as
                            // onFailure(null, 1).
                            e.printStackTrace();

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, 1);
                                }
                            });
                        }
                    }
                });

            }

            // The first step's non-success outcomes are forwarded unchanged in code but with the
            // reply object dropped.
            @Override
            public void onSuccessCode(Object object, int errCode) {
                callback.onSuccessCode(null, errCode);
            }

            @Override
            public void onFailure(Object object, int errCode) {
                callback.onFailure(null, errCode);
            }
        });
    }

    /**
     * Sends the same command 26021 as getThirdInfo but hands the raw reply to the callback without
     * setting the time.
     */
    @Override
    public void getFourthInfo(int handlerNO, SimpleCallback callback) {
        sendCommand(handlerNO, 26021, null, callback);
    }

    /**
     * Sends command 24033 with only the channel.
     */
    @Override
    public void getExtraOption(int handlerNO, int channel, SimpleCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(handlerNO, 24033, jsonStr, callback);
    }

    /**
     * Sends command 24031. schedule must hold at least 7 entries, and motionDetectConfig's x, y,
     * width, height and valid arrays at least 3 each; shorter arrays throw
     * ArrayIndexOutOfBoundsException on the calling thread. btRelativeMinute goes out under
     * alarmType, isEnableAlarmRec under enable, and recordTime and ipcAlarmSound are fixed at 10
     * and 0.
     */
    @Override
    public void setMotionDetectConfig(int handlerNO, int channel, int level, int isEnableAlarmRec, long[] schedule, int
            btRelativeMinute, MotionDetectConfig1 motionDetectConfig, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel)
                    .put("enable", isEnableAlarmRec)
                    .put("linkage", motionDetectConfig.linkage)
                    .put("snapInterval", motionDetectConfig.snapInterval)
                    .put("alarmType", btRelativeMinute)
                    .put("recordTime", 10)
                    .put("ipcAlarmSound", 0)
                    .put("triggerInterval", motionDetectConfig.triggerInterval);

            JSONArray scheduleArray = new JSONArray();
            // Takes exactly the first seven schedule values; any further entries are ignored.
            for (int i = 0; i < 7; i++) {
                scheduleArray.put(schedule[i]);
            }
            jsonObject.put("schedule", scheduleArray);

            JSONArray areaArray = new JSONArray();
            // Builds three detection areas from matching indexes of the config arrays, and all
            // three get the same level as their sensitivity.
            for (int i = 0; i < 3; i++) {
                JSONObject array1 = new JSONObject();
                array1.put("x",motionDetectConfig.x[i])
                        .put("y", motionDetectConfig.y[i])
                        .put("width", motionDetectConfig.width[i])
                        .put("height", motionDetectConfig.height[i])
                        .put("sensitivity", level)
                        .put("enable", motionDetectConfig.valid[i]);
                areaArray.put(array1);
            }

            jsonObject.put("area", areaArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 24031, jsonObject.toString(), callback);
    }

    /**
     * Runs on the caller's thread, so it blocks until FosNVRJNI.Discovery returns. Only nodes of
     * type 1002 are kept, and the listener always receives status 0. Example: 5 nodes found, 2 of
     * type 1002, gives onDiscovered(0, 2, nodes) posted to the main thread.
     */
    @Override
    public void discoverNodes(int discoveryType, DiscoveryListener listener) {
        // The array and its length of 50 go to Discovery, and the loop treats the return value as
        // the count of filled leading slots; a return of 0 or below yields an empty result.
        DiscoveryNode[] items = new DiscoveryNode[50];
        Logger.info("FosNVRMethodImpl", "FosNVRJNI.Discovery before");
        int ret = FosNVRJNI.Discovery(items, items.length);
        List<NVR_Node> nodeList = new ArrayList<>();
        for (int index = 0; index < ret; index++) {
            DiscoveryNode onvifNode = items[index];
            if (onvifNode.type == 1002) {
                NVR_Node nvrNode = new NVR_Node();
                nvrNode.mac = onvifNode.mac;
                nvrNode.name = onvifNode.name;
                nvrNode.ip = onvifNode.ip;
                nvrNode.mask = onvifNode.mask;
                // gateway and dhcp_enabled are fixed, the single port fills both port fields, and
                // the single version fills both version fields.
                nvrNode.gateway = "";
                nvrNode.dns = onvifNode.dns;
                nvrNode.type = onvifNode.type;
                nvrNode.mediaPort = onvifNode.port;
                nvrNode.port = onvifNode.port;
                nvrNode.sys_ver = onvifNode.version;
                nvrNode.app_ver = onvifNode.version;
                nvrNode.dhcp_enabled = 0;
                nvrNode.uid = onvifNode.uid;
                nodeList.add(nvrNode);
            }
        }
        final NVR_Node[] nvrNodes = new NVR_Node[nodeList.size()];
        nodeList.toArray(nvrNodes);
        final int baseStationCount = nvrNodes.length;
        Logger
                .info("FosNVRMethodImpl", "FosNVRJNI.Discovery after. "
                        + ret + " devices discovered, " + baseStationCount + " BaseStation " +
                        "discovered.");
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDiscovered(0, baseStationCount, nvrNodes);
                }
            });
        }
    }

    /**
     * Sends command 36021 with only the channel.
     */
    @Override
    public void getThirdOption(int handlerNO, int channel, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 36021, jsonObject.toString(), callback);
    }

    /**
     * Sends command 34027. The station's MAC goes in as szDevId, and several fields are fixed:
     * isEnable, isEnableAudio and isMainStream are 1, iProperty is 5, and szPublishToken and
     * szGuid are both the string 1.
     */
    @Override
    public void setStationCredentials(BaseStation station, int channelSvrNum, int channelSvrEnableBits, String
            accessToken, String streamId, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelSvrNum", channelSvrNum)
                    .put("channelSvrEnableBits",channelSvrEnableBits)
                    .put("isEnable", 1)
                    .put("iProperty", 5)
                    .put("isEnableAudio", 1)
                    .put("szStreamId", streamId)
                    .put("isMainStream", 1)
                    .put("szPublishToken", "1")
                    .put("szGuid", "1")
                    .put("szDevId",station.getMacAddr())
                    .put("szAccessToken", accessToken);

            // The portal host depends on whether the current apiHost equals the default one;
            // either way, CloudApiUrls.httpsPort is appended after a colon.
            if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
                jsonObject.put("szPortal", "https://api.vendor-cloud.example:" + CloudApiUrls.httpsPort);
            } else {
                jsonObject.put("szPortal", "https://api.vendor-cloud-cn.example:" + CloudApiUrls.httpsPort);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(station.getSDKHandler(), 34027, jsonObject.toString(), callback);
    }

    /**
     * Sends command 34029 with a null payload, the same request refreshStation sends.
     */
    public void disablePush(BaseStation station,SimpleCallback callback){
        sendCommand(station.getSDKHandler(), 34029, null, callback);
    }

    /**
     * Sends command 34045 with the channel argument placed under the key channelBits.
     */
    @Override
    public void getStationFourth(BaseStation station, int channel, SimpleCallback callback) {
        String stationJson = "{\"channelBits\":" + channel + "}";
        sendCommand(station.getSDKHandler(), 34045, stationJson, callback);
    }

    /**
     * Sends the same command 34029 with a null payload as disablePush.
     */
    @Override
    public void refreshStation(BaseStation station, SimpleCallback callback) {
        sendCommand(station.getSDKHandler(), 34029, null, callback);
    }

    /**
     * Sends command 34019. The isEnable key is always 1, while the isEnable argument goes out as
     * richMediaEnable. fosTag comes from the signed-in Account, and server and port are chosen by
     * the same apiHost test as in setStationCredentials, with the port sent as its own field.
     */
    @Override
    public void getFourthOption(int handlerNO, int isEnable, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isEnable", 1)
                    .put("pushServer", 255)
                    .put("fosTag", Account.getInstance().getUserTag())
                    .put("richMediaEnable", isEnable)
                    .put("richMediaType", 1);

            if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
                jsonObject.put("server", "https://api.vendor-cloud.example")
                        .put("port", CloudApiUrls.httpsPort);
            } else {
                jsonObject.put("server", "https://api.vendor-cloud-cn.example")
                        .put("port", CloudApiUrls.httpsPort);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 34019, jsonObject.toString(), callback);
    }

    /**
     * Sends command 34021 with a null payload.
     */
    public void getPushConfig(int handlerNO,SimpleCallback callback){
        sendCommand(handlerNO,34021,null,callback);
    }

    /**
     * Sends command 26073; onOff goes out under channel and command under isEnable.
     */
    @Override
    public void setDeviceOption2(final int handlerNO, int onOff, int command, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", onOff)
                    .put("isEnable", command);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 26073, jsonObject.toString(), callback);
    }

    /**
     * Sends command 26075 with mainType as the channel.
     */
    @Override
    public void getFifthOption(int handlerNO, int mainType, SimpleCallback callback) {
        String stationJson = "{\"channel\":" + mainType + "}";
        sendCommand(handlerNO, 26075, stationJson, callback);
    }

    /**
     * Sends command 24043 with osdType 3 and dispPos 0. The name is Base64-encoded with NO_WRAP so
     * no line break enters the JSON; "Door" is sent as "RG9vcg==". name must not be null.
     */
    @Override
    public void setDeviceText(final int handlerNO, int mainType, String name, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", mainType)
                    .put("osdType", 3)
                    .put("dispPos", 0)
                    .put("name", Base64.encodeToString(name.getBytes(), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 24043, jsonObject.toString(), callback);
    }

    /**
     * Sends command 24023, the same one setFifthOption uses. The payload carries only mainType as
     * channel and imageQuality.resolution as streamMode.
     */
    public void setStreamQuality(int handleNo,int mainType,int level,ImageQuality imageQuality,SimpleCallback
            callback){
        Map<String, Object> map = new HashMap<>();
        map.put("channel", mainType);
        map.put("streamMode", imageQuality.resolution);

        String jsonStr = new JSONObject(map).toString();
        sendCommand(handleNo, 24023, jsonStr, callback);
    }

    /**
     * Sends command 26061 with channel and isEnable.
     */
    @Override
    public void setExtraOption(int handlerNO, int channel, int isEnable, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel)
                    .put("isEnable", isEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 26061, jsonObject.toString(), callback);
    }

    /**
     * Sends command 26063 with mainType as the channel.
     */
    @Override
    public void getSixthOption(int handlerNO, int mainType, SimpleCallback callback) {
        String stationJson = "{\"channel\":" + mainType + "}";
        sendCommand(handlerNO, 26063, stationJson, callback);
    }

    /**
     * Sends command 26065; the command argument goes out under isEnable.
     */
    @Override
    public void setThirdOption(int handlerNO, int channel, int command, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel)
                    .put("isEnable", command);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 26065, jsonObject.toString(), callback);
    }

    /**
     * Sends command 26067 with mainType as the channel.
     */
    @Override
    public void getSeventhOption(int handlerNO, int mainType, SimpleCallback callback) {
        String stationJson = "{\"channel\":" + mainType + "}";
        sendCommand(handlerNO, 26067, stationJson, callback);
    }

    /**
     * Sends command 24047; the volume argument is sent under channel and alarmMusicType under
     * volume.
     */
    @Override
    public void setFourthOption(int handlerNO, int volume, int alarmMusicType, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", volume)
                    .put("volume", alarmMusicType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 24047, jsonObject.toString(), callback);
    }

    /**
     * Sends command 24049 with mainType as the channel.
     */
    @Override
    public void getEighthOption(int handlerNO, int mainType, SimpleCallback callback) {
        String stationJson = "{\"channel\":" + mainType + "}";
        sendCommand(handlerNO, 24049, stationJson, callback);
    }

    /**
     * Sends command 26057 with the aSw value under the key switch.
     */
    public void setTimeSwitch(int handleNo,int aSw,SimpleCallback callback){
        String stationJson = "{\"switch\":" + aSw + "}";
        sendCommand(handleNo, 26057, stationJson, callback);
    }

    /**
     * Sends command 26059 with mainType as the channel.
     */
    @Override
    public void getNinthOption(int handlerNO, int mainType, SimpleCallback callback) {
        String stationJson = "{\"channel\":" + mainType + "}";
        sendCommand(handlerNO, 26059, stationJson, callback);
    }

    /**
     * Sends command 26035 with bitCh fixed at 0 and no type key; setStringOption sends the same
     * command with bitCh set from capacity and type 1.
     */
    @Override
    public void getStringOption(int handlerNO, String videoData, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bitCh", 0)
                    .put("url", videoData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 26035, jsonObject.toString(), callback);
    }

    /**
     * Same command 26035 as getStringOption, with capacity as bitCh and an added type of 1.
     */
    @Override
    public void setStringOption(int handlerNO, String videoData, int capacity, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bitCh", capacity)
                    .put("url", videoData)
                    .put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 26035, jsonObject.toString(), callback);
    }

    /**
     * Sends command 26053 with host as portal, userId and flag as enable. The date, hour, minute
     * and second fields are fixed at 1, 2, 0 and 0.
     */
    @Override
    public void setStringOptionPair(int handlerNO, String userId, int flag, String host, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("portal", host)
                    .put("userId", userId)
                    .put("enable", flag)
                    .put("date", 1)
                    .put("hour", 2)
                    .put("minute", 0)
                    .put("second", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 26053, jsonObject.toString(), callback);
    }

    /**
     * Sends command 26055 with a null payload.
     */
    public void getCloudSchedule(int handlerNO,SimpleCallback callback){
        sendCommand(handlerNO,26055,null,callback);
    }

    /**
     * Sends command 24023 with channel and streamMode taken straight from the two ints.
     */
    @Override
    public void setFifthOption(int handlerNO, int mainType, int subType, SimpleCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", mainType)
                    .put("streamMode", subType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCommand(handlerNO, 24023, jsonObject.toString(), callback);
    }

    /**
     * Sends command 24025 with mainType as the channel.
     */
    @Override
    public void getTenthOption(int handlerNO, int mainType, SimpleCallback callback) {
        String stationJson = "{\"channel\":" + mainType + "}";
        sendCommand(handlerNO, 24025, stationJson, callback);
    }

    /**
     * Sends command 28033 with recTime as duration and callMode as mode. maxDuration is always
     * 5*60 = 300.
     */
    public void startManualRecord(int handlerNo,int channel, int callMode, int recTime, SimpleCallback callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel",channel).put("mode",callMode).put("duration",recTime).put("maxDuration",5*60);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(handlerNo,28033,jsonObject.toString(),callback);
    }

    /**
     * Sends command 28035 with mainType as the channel.
     */
    @Override
    public void getEleventhOption(int handlerNO, int mainType, SimpleCallback callback) {
        String stationJson = "{\"channel\":" + mainType + "}";
        sendCommand(handlerNO, 28035, stationJson, callback);
    }

    /**
     * Turns a bare native or controller return code into a posted callback: 0 gives
     * onSuccess(null), and any other value, such as -1, gives onFailure(null, -1). A null callback
     * means nothing is posted.
     */
    private void notifyResult(final int result, final SimpleCallback callback) {
        if (callback == null) {
            return;
        }

        if (result == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(null, result);
                }
            });
        }
    }

    /**
     * Returns at once; the SdkClient.execute call runs on a pool thread. resultCode 0 posts
     * onSuccess(data), and any other code posts onFailure(data, code), so failures still carry
     * whatever data came back. With a null callback the command is still sent and the result
     * dropped. jsonStr is passed through as given, including null or empty.
     */
    private void sendCommand(final int handlerNO, final int commandID, final String jsonStr, final SimpleCallback
            callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final SdkResult sdkResult = SdkClient.execute(handlerNO, commandID, jsonStr);
                if (callback != null) {
                    if (sdkResult.resultCode == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(sdkResult.data);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(sdkResult.data, sdkResult.resultCode);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Unlike the other requests, this goes through CgiClient with the name getFactorystate rather
     * than a numeric command. On success it hands the callback the string under the reply's result
     * key.
     */
    @Override
    public void getSeventhInfo(final int handleNo, final SimpleCallback callback) {
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug("FosNVRMethodImpl", "getFactorystate start.");

                // The callback is used without a null check, so callers must pass one. A null
                // reply, any exception, or a reply where isNull("result") is true all end in
                // onFailure(null, 1).
                JSONObject jsonObject = CgiClient.request(handleNo, "getFactorystate", null);
                if (jsonObject != null) {
                    Logger.debug("FosNVRMethodImpl", "getFactorystate result=" + jsonObject.toString());

                    try {
                        if (!jsonObject.isNull("result")) {
                            final String strMiscFactorySet = jsonObject.getString("result");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(strMiscFactorySet);
                                }
                            });

                            // Returning here keeps the failure post below from also running, so a
                            // success produces exactly one callback.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, 1);
                    }
                });
            }
        });
    }
}
