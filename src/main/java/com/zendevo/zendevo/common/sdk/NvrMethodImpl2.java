/*
 * Connects the app's device objects to a native device SDK, each public method running one device
 * operation and reporting back through a ValueCallback. Most methods submit a task to
 * AppGlobals.cachedThreadPool that usually calls login() on the device first and then makes one
 * SDK, EllaRaCommand or SdkClient call. Other methods build a JSON body and hand it to
 * callSdkRequest, or route live video and playback through the controller that CameraSdkRegistry
 * returns for the device's MAC address. Results are mapped to onSuccess, onFailure or
 * onSuccessCode, often through notifyResult. Some methods write results back onto the device
 * (DevInfo, name, MAC, product info, motion detection config), and getNvrRecordList keeps its
 * growing list in a field.
 */
package com.zendevo.zendevo.common.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.NVRSDPlayBackInfo;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.DevInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.sync.CameraSdkRegistry;
import com.zendevo.zendevo.sync.ControllerListener;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.channel.ChannelUtil;
import com.ellara.command.EllaRaCommand;
import com.ellara.api.SdkClient;
import com.ellara.api.SdkResult;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType0;
import com.ivyio.sdk.OpenPlaybackArgsType0;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType0;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.ivyio.sdk.PlaybackSeekArgsType0;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements NvrCommands by running SDK and device calls on AppGlobals.cachedThreadPool and posting
 * every callback through handler, so callers receive results on the handler's looper rather than
 * on the worker. A result code of 0 always means success; any other value is passed on as a
 * failure or status code.
 */
public class NvrMethodImpl2 implements NvrCommands {

    /**
     * Log tag for every Logger call in this class; it is a plain instance field, so it labels only
     * this instance's log lines.
     */
    private String tag = "FosNVRMethodImplToNVR";

    /**
     * Shared by every getNvrRecordList call. Each call replaces it with a new list, and the posted
     * callbacks hand out a copy of this list as it stands, while it keeps growing as later pages are fetched.
     */
    private ArrayList<PlaybackRecordListInfoArgsType0> playbackRecords;

    /**
     * Target for all result posts. A callback runs only when this handler's looper processes the
     * posted Runnable, so results arrive after the method that queued the work has already
     * returned.
     */
    private Handler handler = AppGlobals.mainHandler;

    /**
     * Logs the device out on a worker thread and reports nothing back. A null device returns
     * before any task is queued, and a BaseDevice that is neither a BaseStation nor an NVR is
     * ignored inside the task.
     */
    @Override
    public void connectNvrDevice(final BaseDevice device) {
        if (device == null) {
            return;
        }
        // Nothing here waits for logout() to finish, so the caller gets control back at once and
        // cannot tell when the logout has completed.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (device instanceof BaseStation) {
                    ((BaseStation) device).logout();
                } else if (device instanceof NVR) {
                    ((NVR) device).logout();
                }
            }
        });
    }

    /**
     * Logs the device in on a worker and reports the outcome: onSuccess(device) when login returns
     * 0, otherwise onSuccessCode(device, code), which carries the login code instead of going
     * through onFailure.
     */
    @Override
    public void queryNvrDevice(final BaseDevice device, final ValueCallback callback) {
        if (device == null) {
            return;
        }
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the device is neither a BaseStation nor an NVR, so such devices
                // are reported through onSuccessCode(device, -1) without any login attempt.
                int result = -1;
                if (device instanceof BaseStation) {
                    result = ((BaseStation) device).login();
                } else if (device instanceof NVR) {
                    result = ((NVR) device).login();
                }
                // Copied into a final local so the anonymous Runnable posted below can capture it.
                final int resultreal = result;
                // With a null callback the login still happens; only the reporting is skipped.
                if (callback != null) {
                    if (result == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(device);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessCode(device, resultreal);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs a LAN discovery on a worker and posts a DiscoveryNodeList; unlike most methods here it
     * needs no device and does no login.
     */
    @Override
    public void getNvrList(final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            public void run() {
                // The discovery state is only logged; it does not gate the search below.
                int discoveryState = EllaRaJNI.GetDiscoveryState();
                Logger.info(tag, "EllaRaJNI.GetDiscoveryState=" + discoveryState);
                // Fixed 50-slot buffer whose length is passed to Discovery2 as the capacity, so at
                // most 50 nodes can come back from one search.
                DiscoveryNode[] nodeList = new DiscoveryNode[50];
                final int nodeCount = EllaRaJNI.Discovery2(nodeList, nodeList.length);
                Logger.info(tag, "EllaRaJNI.DiscoveryNVR2:，搜索到的局域网设备数为：" + nodeCount);
                // The whole 50-slot array travels with nodeCount, so readers should rely on
                // nodeCount rather than nodeList.length to know how many entries were found.
                final DiscoveryNodeList list = new DiscoveryNodeList();
                list.nodeList = nodeList;
                list.nodeCount = nodeCount;
                if (callback != null) {
                    // Finding zero devices is still a success with nodeCount 0; only a negative
                    // return counts as failure and is passed on as the code, e.g. a Discovery2
                    // return of -3 gives onFailure(null, -3).
                    if (nodeCount >= 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(list);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, nodeCount);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Logs in, sends request 22025 for the given channel and parses the JSON reply into a new
     * DevInfo that is handed to onSuccess. Unlike refreshNvrDevice, the parsed info is not stored
     * on the nvr.
     */
    @Override
    public void getNvrChannel(final NVR nvr, final int channel, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            public void run() {
                // login() is called on every invocation; a non-zero code is reported through
                // onSuccessCode with a null value, not through onFailure.
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    // The Map-based JSONObject constructor turns this into a one-key body, e.g.
                    // channel 2 sends {"channel":2}.
                    Map<String, Object> variables = new HashMap<String, Object>();
                    variables.put("channel", channel);
                    JSONObject statusObject = new JSONObject(variables);
                    JSONObject getDevInfo = EllaRaCommand.execute(nvr.getSDKHandler(), 22025, statusObject.toString());
                    Logger.debug(tag, "getDevInfo getDevInfo.result=" + (getDevInfo == null ? "json is null" : getDevInfo.toString()));
                    // A null reply and a reply without "ret" both become onFailure(null, -1)
                    // through notifyResult.
                    if (getDevInfo == null) {
                        notifyResult(-1, callback);
                        return;
                    }
                    // isNull is true both when "ret" is absent and when it holds JSON null.
                    if (getDevInfo.isNull("ret")) {
                        notifyResult(-1, callback);
                        return;
                    }
                    try {
                        // getString coerces a numeric value to text, so both 0 and "0" in the
                        // reply count as success; any other ret value becomes onFailure(null, -1).
                        if (getDevInfo.getString("ret").equals("0")) {
                            final DevInfo devInfo = new DevInfo();
                            // Each field is copied only when present and non-null, so absent
                            // fields keep whatever DevInfo's constructor leaves in them.
                            if (!getDevInfo.isNull("devType")) {
                                devInfo.devType = (getDevInfo.getString("devType"));
                            }
                            if (!getDevInfo.isNull("platType")) {
                                devInfo.platType = (getDevInfo.getString("platType"));
                            }
                            if (!getDevInfo.isNull("sensorType")) {
                                devInfo.sensorType = (getDevInfo.getString("sensorType"));
                            }
                            if (!getDevInfo.isNull("wifiType")) {
                                devInfo.wifiType = (getDevInfo.getString("wifiType"));
                            }
                            if (!getDevInfo.isNull("language")) {
                                devInfo.language = (getDevInfo.getString("language"));
                            }
                            if (!getDevInfo.isNull("productName")) {
                                devInfo.productName = (getDevInfo.getString("productName"));
                            }
                            if (!getDevInfo.isNull("devName")) {
                                // devName arrives Base64-encoded; the decoded bytes become a
                                // String through the platform default charset.
                                devInfo.devName = (new String(Base64.decode(getDevInfo.getString("devName"), Base64.DEFAULT)));
                            }
                            if (!getDevInfo.isNull("firmwareVersion")) {
                                devInfo.firmwareVersion = (getDevInfo.getString("firmwareVersion"));
                            }
                            if (!getDevInfo.isNull("hardwareVersion")) {
                                devInfo.hardwareVersion = (getDevInfo.getString("hardwareVersion"));
                            }
                            if (!getDevInfo.isNull("serialNo")) {
                                devInfo.serialNo = (getDevInfo.getString("serialNo"));
                            }
                            if (!getDevInfo.isNull("uid")) {
                                devInfo.uid = (getDevInfo.getString("uid"));
                            }
                            if (!getDevInfo.isNull("mac")) {
                                devInfo.mac = (getDevInfo.getString("mac"));
                            }
                            if (!getDevInfo.isNull("oemCode")) {
                                devInfo.oemCode = (getDevInfo.getString("oemCode"));
                            }
                            // Success delivers the DevInfo itself as the callback value.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(devInfo);
                                }
                            });
                        } else {
                            notifyResult(-1, callback);
                        }
                    } catch (JSONException e) {
                        // Any JSONException from a getString above lands here; the partly filled
                        // DevInfo is dropped and the caller gets onFailure(null, -1).
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessCode((Object) null, loginResult);
                        }
                    });

                }
            }
        });
    }

    /**
     * Builds a body from the credentials the nvr currently holds plus the new pair and sends it as
     * request 22023 through callSdkRequest; nothing here updates the credentials stored on the
     * nvr.
     */
    @Override
    public void updateNvr(NVR nvr, String username, String password, ValueCallback callback) {
        JSONObject jsonObject = new JSONObject();
        // The keys are fixed literals and the values are strings, so put has nothing to reject; a
        // null username or password just leaves that key out, because JSONObject.put removes the
        // mapping for a null value.
        try {
            jsonObject.put("usr", nvr.getUserName());
            jsonObject.put("newUsr", username);
            jsonObject.put("pwd", nvr.getPassword());
            jsonObject.put("newPwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No login() is attempted first; the request uses whatever state the SDK handle is already
        // in.
        callSdkRequest(nvr.getSDKHandler(), 22023, jsonObject.toString(), callback);
    }

    /**
     * Opens live video through the controller registered under the device's MAC address and maps
     * the result: 0 and 15 go to onSuccess(result), 1 to onFailure(device, 1), and any other value
     * to onSuccessCode(device, result).
     */
    @Override
    public void setNvrDeviceOption(final int handle, final int channel, final BaseDevice device, final ValueCallback callback) throws DeviceException {
        // Only the main looper may call this. On a thread without a looper, such as a plain
        // worker, myLooper() is null, which differs from the main looper, so a DeviceException is
        // thrown before the controller is touched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use openLiveVideo must in UI Thread");
        }

        // The lookup depends on the MAC address the device holds at this moment; refreshNvrDevice
        // is the method here that updates it from the device's own reply.
        CameraSdkRegistry.getController(device.getMacAddr()).openLiveVideo(handle, channel, device, new ControllerListener() {
            @Override
            public void onOpenLiveVideo(final Integer result) {
                // super runs first, so whatever ControllerListener does by default happens before
                // the result is posted.
                super.onOpenLiveVideo(result);

                if (callback != null) {
                    // The Integer is unboxed for these comparisons; 15 is treated exactly like 0,
                    // and the boxed value itself is what onSuccess receives.
                    if (result == 0 || result == 15) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    } else if (result == 1) {
                        // Only the code 1 is reported as a failure; the device is passed along so
                        // the caller knows which one failed.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(device, result);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessCode(device, result);
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Closes live video on the controller found by the device's MAC address and reports the close
     * result through notifyResult: 0 gives onSuccess(null), anything else onFailure(null, code).
     */
    @Override
    public void getNvrDeviceInfo(final int handle, final BaseDevice baseDevice, final ValueCallback callback) throws DeviceException {
        Logger.debug(tag, "FosNVRMethodImpl-------------------->>>>>closeLiveVideo");
        // Same main-looper rule as the open call; the check runs after the debug log, so the log
        // line appears even for rejected calls.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use closeLiveVideo must in UI Thread");
        }

        CameraSdkRegistry.getController(baseDevice.getMacAddr()).closeLiveVideo(handle, baseDevice, new ControllerListener() {
            @Override
            public void onCloseLiveVideo(final Integer nCloseRlt) {
                super.onCloseLiveVideo(nCloseRlt);
                // nCloseRlt is unboxed as it is passed to notifyResult's int parameter.
                notifyResult(nCloseRlt, callback);
            }
        });
    }

    /**
     * Releases the device on a worker with no callback. There is no explicit null guard, but
     * instanceof is false for null, so a null device makes the task do nothing.
     */
    @Override
    public void disconnectNvrDevice(final BaseDevice device) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (device instanceof BaseStation) {
                    ((BaseStation) device).release();
                } else if (device instanceof NVR) {
                    ((NVR) device).release();
                }
            }
        });
    }

    /**
     * Logs in, fetches device info with request 22025 and writes it back onto the device: name and
     * MAC when the reply has them, and the DevInfo as a whole. Success reports onSuccess(null), so
     * callers read the refreshed values from the device itself.
     */
    @Override
    public void refreshNvrDevice(final BaseDevice device, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Stays -1 for device types other than BaseStation and NVR, which therefore end in
                // onSuccessCode(null, -1) without a request being sent.
                int loginResult = -1;
                if (device instanceof BaseStation)
                    loginResult = ((BaseStation) device).login();
                else if (device instanceof NVR)
                    loginResult = ((NVR) device).login();

                if (loginResult == 0) {
                    // new JSONObject().toString() sends "{}", with no channel key, unlike the body
                    // built in getNvrChannel.
                    JSONObject getDevInfo = EllaRaCommand.execute(device.getSDKHandler(), 22025, new JSONObject().toString());
                    Logger.debug(tag, "getDevInfo getDevInfo.result=" + (getDevInfo == null ? "json is null" : getDevInfo.toString()));
                    if (getDevInfo == null) {
                        notifyResult(-1, callback);
                        return;
                    }
                    if (getDevInfo.isNull("ret")) {
                        notifyResult(-1, callback);
                        return;
                    }
                    try {
                        // As in getNvrChannel, a numeric or textual 0 counts as success, and any
                        // other ret ends in onFailure(null, -1).
                        if (getDevInfo.getString("ret").equals("0")) {
                            final DevInfo devInfo = new DevInfo();
                            if (!getDevInfo.isNull("devType")) {
                                devInfo.devType = (getDevInfo.getString("devType"));
                            }
                            if (!getDevInfo.isNull("platType")) {
                                devInfo.platType = (getDevInfo.getString("platType"));
                            }
                            if (!getDevInfo.isNull("sensorType")) {
                                devInfo.sensorType = (getDevInfo.getString("sensorType"));
                            }
                            if (!getDevInfo.isNull("wifiType")) {
                                devInfo.wifiType = (getDevInfo.getString("wifiType"));
                            }
                            if (!getDevInfo.isNull("language")) {
                                devInfo.language = (getDevInfo.getString("language"));
                            }
                            if (!getDevInfo.isNull("productName")) {
                                devInfo.productName = (getDevInfo.getString("productName"));
                            }
                            if (!getDevInfo.isNull("devName")) {
                                devInfo.devName = (new String(Base64.decode(getDevInfo.getString("devName"), Base64.DEFAULT)));
                                // The decoded name is pushed onto the device at once, so it
                                // changes even if a later field throws JSONException and the call
                                // ends in failure.
                                device.setDeviceName(devInfo.devName);
                            }
                            if (!getDevInfo.isNull("firmwareVersion")) {
                                devInfo.firmwareVersion = (getDevInfo.getString("firmwareVersion"));
                            }
                            if (!getDevInfo.isNull("hardwareVersion")) {
                                devInfo.hardwareVersion = (getDevInfo.getString("hardwareVersion"));
                            }
                            if (!getDevInfo.isNull("serialNo")) {
                                devInfo.serialNo = (getDevInfo.getString("serialNo"));
                            }
                            if (!getDevInfo.isNull("uid")) {
                                devInfo.uid = (getDevInfo.getString("uid"));
                            }
                            if (!getDevInfo.isNull("mac")) {
                                devInfo.mac = (getDevInfo.getString("mac"));
                                // The MAC from the reply replaces the device's MAC; later
                                // controller lookups through getMacAddr() use this value.
                                device.setMacAddr(devInfo.mac);
                            }
                            if (!getDevInfo.isNull("oemCode")) {
                                devInfo.oemCode = (getDevInfo.getString("oemCode"));
                            }
                            // setDevInfo runs only when ret is 0 and every field was read without
                            // an exception; a failed refresh leaves the earlier DevInfo in place.
                            device.setDevInfo(devInfo);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            notifyResult(-1, callback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }
                } else {
                    // A failed login is reported through onSuccessCode with the login code and a
                    // null value, matching getNvrChannel.
                    final int resultreal = loginResult;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessCode(null, resultreal);
                        }
                    });
                }
            }
        });

    }


    /**
     * Logs in, reads the full product info with GetProductAllInfo, stores it on the nvr and posts
     * it. A non-zero return and a reserve[0] of -1 both give onFailure(null, -1); a failed login
     * gives onSuccessCode(nvr, code).
     */
    @Override
    public void getNvrStatus(final NVR nvr, final ValueCallback callback) {
        // execute rather than submit: an exception thrown in the task reaches the pool thread's
        // uncaught-exception handling instead of being held in a Future that nobody reads.
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            public void run() {
                final int loginResult = nvr.login();
                if (loginResult == 0) {
                    final ProductAllInfo productAllInfo = new ProductAllInfo();
                    Logger.debug(tag, "getProductAllInfo start.\nuid=" + nvr.getUid() + "\nhandlerNO=" + nvr.getSDKHandler());
                    // 3000 is passed as the second argument; the SDK fills productAllInfo in
                    // place.
                    final int nRet = FosNVRJNI.GetProductAllInfo(nvr.getSDKHandler(), 3000, productAllInfo);
                    Logger.debug(tag, "getProductAllInfo end. result=" + nRet);
                    if (nRet == 0) {
                        // Even with nRet 0, a reserve[0] of -1 is treated as a failed read, and
                        // the info is not stored on the nvr.
                        if (-1 == productAllInfo.reserve[0]) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(null, -1);
                                    }
                                }
                            });
                        } else {
                            // Stored before the post, so the info is already on the nvr when the
                            // callback runs.
                            nvr.setProductAllInfo(productAllInfo);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(productAllInfo);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }
                } else {
                    // The login code is logged here and also passed on to the caller unchanged.
                    Logger.error(tag, "getProductAllInfo loginResult=" + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessCode(nvr, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends request 26023 for channel 0 on the given handle; the channel is fixed whatever the
     * caller's context, and no login precedes it.
     */
    @Override
    public void getNvrInfo(final int handle, final ValueCallback callback) {

        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("channel", 0);
        JSONObject statusObject = new JSONObject(variables);
        callSdkRequest(handle, 26023, statusObject.toString(), callback);
    }


    /**
     * Sends request 26035 with the channel under "bitCh", the given URL and a fixed type of 1. A
     * null devUrl leaves the "url" key out, since JSONObject.put removes the mapping for null.
     */
    @Override
    public void getNvrChannelText(final NVR nvr, final int channel, final String devUrl, final ValueCallback callback) {
        JSONObject jx = new JSONObject();
        try {
            jx.put("bitCh", channel);
            jx.put("url", devUrl);
            jx.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callSdkRequest(nvr.getSDKHandler(), 26035, jx.toString(), callback);
    }

    /**
     * Logs in and pages through the recording list 40 entries at a time, posting onSuccess after
     * every page with the total count and a copy of all records kept so far. Callers therefore
     * receive a growing list several times rather than once, and each delivery replaces the
     * previous one.
     */
    @Override
    public void getNvrRecordList(final NVR nvr, final int type, final long startTime, final long endTime, final int channel, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            public void run() {
                if (nvr.login() == 0) {
                    // The channel is converted by ChannelUtil before the search; the raw channel
                    // value is not passed to the SDK.
                    int searchChannel = ChannelUtil.toSearchChannel(channel);
                    Logger.debug(tag, "getNVRPlaybackRecodeList before,StartTime=" + startTime + ",endTime:" + endTime + ",searchChannel:" + searchChannel + ",recodeType:" + type);
                    GetPlaybackListArgsType0 getPlaybackListArgs = new GetPlaybackListArgsType0();
                    getPlaybackListArgs.startNo = 0;
                    getPlaybackListArgs.sTime = startTime;
                    getPlaybackListArgs.eTime = endTime;
                    // cnt is the page size asked for; in the reply, curCnt is read as the number
                    // of entries returned and totalCnt as the overall number of matches.
                    getPlaybackListArgs.cnt = 40;
                    getPlaybackListArgs.type = type;
                    final PlaybackRecordListArgsArrayType0 listArgs = new PlaybackRecordListArgsArrayType0();
                    // listArgs is the output buffer the SDK fills; only its first element,
                    // list[0], is read below.
                    int result = EllaRaJNI.getPlaybakVideoList(nvr.getSDKHandler(), getPlaybackListArgs, listArgs, searchChannel);
                    Logger.debug(tag, "getNVRPlaybackRecodeList after,result=" + result);
                    playbackRecords = new ArrayList<>();

                    if (result == 0) {
                        // A null or empty list, or a null first element, ends in onFailure(null,
                        // -1), the same as a non-zero result code.
                        if (listArgs.list != null && listArgs.list.length > 0) {
                            if (listArgs.list[0] != null) {
                                int totalCount = listArgs.list[0].totalCnt;
                                int retCount = listArgs.list[0].curCnt;
                                // retCount counts entries returned by the device, kept or not, and
                                // is the index from which the next page starts.
                                for (int i = 0; i < retCount; i++) {
                                    PlaybackRecordListInfoArgsType0 listInfoType0 = listArgs.list[0].list[i];
                                    // Only records starting strictly after startTime are kept; one
                                    // starting exactly at startTime is dropped.
                                    if (listInfoType0.sTime > startTime) {
                                        playbackRecords.add(listInfoType0);
                                    }
                                }

                                // A first reply with totalCnt 0 produces no success post and is
                                // reported as failure further down, even though the query itself
                                // returned 0.
                                if (totalCount > 0) {
                                    // The posted value gets its own ArrayList copy, so later
                                    // additions to playbackRecords do not show up in lists already
                                    // delivered; the record objects themselves are shared.
                                    final NVRSDPlayBackInfo firstInfo = new NVRSDPlayBackInfo(totalCount, new ArrayList<PlaybackRecordListInfoArgsType0>(playbackRecords));
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(firstInfo);
                                        }
                                    });
                                }

                                if (totalCount > 0) {
                                    // Worked example: totalCnt 100 fetches from startNo 0, then 40
                                    // and 80, and retCount goes 40, 80, 100 before the loop stops.
                                    // Being do-while, a first page that already holds every record
                                    // still asks once more from startNo equal to the total; a
                                    // non-zero code or curCnt 0 then ends it.
                                    do {
                                        getPlaybackListArgs.startNo = retCount; // 记录索引号 表示從第几条记录开始提取，第一次为0则从第0个记录开始提取
                                        // Every field is set again each round because the same
                                        // args object is reused for each request.
                                        getPlaybackListArgs.sTime = startTime;
                                        getPlaybackListArgs.eTime = endTime;
                                        getPlaybackListArgs.cnt = 40;
                                        getPlaybackListArgs.type = type;
                                        // The same listArgs receives this page, so the previous
                                        // page's entries are read no further once this call
                                        // returns.
                                        int nRet2 = EllaRaJNI.getPlaybakVideoList(nvr.getSDKHandler(), getPlaybackListArgs, listArgs, searchChannel);
                                        // A failed page ends paging without a failure callback;
                                        // the caller keeps the last list it was posted.
                                        if (nRet2 != 0) {
                                            break;
                                        }
                                        final int getRetCount = listArgs.list[0].curCnt;
                                        // An empty page also ends paging, so the loop cannot spin
                                        // when totalCnt claims more records than the device
                                        // actually returns.
                                        if (getRetCount <= 0) {
                                            break;
                                        }
                                        ArrayList<PlaybackRecordListInfoArgsType0> mTempRecords = new ArrayList<>();

                                        for (int i = 0; i < getRetCount; i++) {
                                            PlaybackRecordListInfoArgsType0 listInfoType0 = listArgs.list[0].list[i];
                                            if (listInfoType0.sTime > startTime) {
                                                mTempRecords.add(listInfoType0);
                                            }
                                        }

                                        // Advanced by the raw page size, not by
                                        // mTempRecords.size(), so filtered-out records still move
                                        // the start index forward; e.g. a page of 40 with 3
                                        // dropped adds 40.
                                        retCount += getRetCount;
                                        playbackRecords.addAll(mTempRecords);
                                        // Later pages report the totalCnt of the latest reply,
                                        // while the loop bound stays the totalCount read from the
                                        // first page.
                                        final NVRSDPlayBackInfo pageInfo = new NVRSDPlayBackInfo(listArgs.list[0].totalCnt, new ArrayList<PlaybackRecordListInfoArgsType0>(playbackRecords));
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(pageInfo);
                                            }
                                        });
                                    } while (retCount < totalCount);
                                } else {
                                    // 首次请求没有录像文件，不再让外面查询更多了，直接返回失败
                                    if (callback != null) {
                                        // A first page with no records ends here as
                                        // onFailure(null, -1), so no further pages are requested.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onFailure(null, -1);
                                            }
                                        });
                                    }
                                }

                            } else {
                                // Reached when the first list element is null.
                                if (callback != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure(null, -1);
                                        }
                                    });
                                }
                            }
                        } else {
                            // Reached when the reply's list is null or empty.
                            if (callback != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(null, -1);
                                    }
                                });
                            }
                        }
                    } else {
                        // Reached when the first getPlaybakVideoList call returns non-zero; its
                        // own code is not passed on, only -1.
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }

                    }
                } else {
                    // A failed login also ends in onFailure(null, -1), without the login code.
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Opens playback between sTime and eTime on the channel through the controller found by the
     * NVR's MAC address, with argsType and streamType both 0. Result 0 gives onSuccess(null); any
     * other value goes to onFailure(null, result).
     */
    @Override
    public void getNvrPlaybackList(final NVR nvr, final int channel, final long sTime, final long eTime, final ValueCallback callback) throws DeviceException {
        // Main-looper rule as for live video; this DeviceException reaches the caller, whereas one
        // thrown inside the try below is only printed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use closeLiveVideo must in UI Thread");
        }

        try {
            OpenPlaybackArgsType0 openPlaybackArgsType0 = new OpenPlaybackArgsType0();
            openPlaybackArgsType0.argsType = 0;
            openPlaybackArgsType0.sTime = sTime;
            openPlaybackArgsType0.eTime = eTime;
            openPlaybackArgsType0.streamType = 0;
            CameraSdkRegistry.getController(nvr.getMacAddr()).openPlayback(nvr.getSDKHandler(), openPlaybackArgsType0, channel, new ControllerListener() {
                @Override
                public void onOpenPlayback(final Integer result) {
                    super.onOpenPlayback(result);
                    if (callback != null) {
                        if (result == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, result);
                                }
                            });
                        }
                    }
                }
            });
        } catch (DeviceException e) {
            // A DeviceException from the controller lookup or from openPlayback ends here, and the
            // callback is not called in that case.
            e.printStackTrace();
        }

    }

    /**
     * Closes playback on the channel through the NVR's controller; the mapping matches opening: 0
     * gives onSuccess(null), other codes onFailure(null, code).
     */
    @Override
    public void getNvrChannelState(final NVR nvr, final int channel, final ValueCallback callback) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use closeLiveVideo must in UI Thread");
        }

        try {
            CameraSdkRegistry.getController(nvr.getMacAddr()).closePlayback(nvr.getSDKHandler(), channel, new ControllerListener() {
                @Override
                public void onClosePlayback(final Integer result) {
                    super.onClosePlayback(result);

                    if (callback != null) {
                        if (result == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, result);
                                }
                            });
                        }
                    }
                }
            });
        } catch (DeviceException e) {
            // As when opening, a DeviceException from the controller is printed and no callback
            // follows.
            e.printStackTrace();
        }

    }

    /**
     * Logs in, then seeks playback on the channel to the position in args with SeekPBVideo,
     * passing 30000 as its third argument. Any non-zero seek result is reduced to -1, while a
     * failed login passes its own code to onFailure rather than to onSuccessCode as getNvrStatus
     * does.
     */
    @Override
    public void seekNvrPlayback(final NVR nvr, final int channel, final PlaybackSeekArgsType0 args, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            public void run() {
                final int loginResult = nvr.login();
                if (loginResult == 0) {
                    // args is handed to the SDK as given; this method does not check or change it.
                    int result = FosNVRJNI.SeekPBVideo(nvr.getSDKHandler(), args, 30000, channel);
                    Logger.debug(tag, "seekSDPlayBackVideo result=" + result);
                    if (callback != null) {
                        if (result == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }
                } else {
                    Logger.error(tag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Pauses playback with PausePBVideo after a login, with the same result mapping as
     * seekNvrPlayback; its log lines still read seekSDPlayBackVideo, so searches for that text
     * also find this call.
     */
    @Override
    public void getNvrDetail(final NVR nvr, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            public void run() {
                final int loginResult = nvr.login();
                if (loginResult == 0) {
                    // 30000 is passed as the second argument; only 0 counts as success.
                    int result = FosNVRJNI.PausePBVideo(nvr.getSDKHandler(), 30000);
                    Logger.debug(tag, "seekSDPlayBackVideo result=" + result);
                    if (callback != null) {
                        if (result == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }
                } else {
                    Logger.error(tag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Resumes playback with ResumePBVideo after a login, the counterpart of getNvrDetail, with the
     * same result handling and log text.
     */
    @Override
    public void getNvrConfig(final NVR nvr, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            public void run() {
                final int loginResult = nvr.login();
                if (loginResult == 0) {
                    int result = FosNVRJNI.ResumePBVideo(nvr.getSDKHandler(), 30000);
                    Logger.debug(tag, "seekSDPlayBackVideo result=" + result);
                    if (callback != null) {
                        if (result == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }
                } else {
                    Logger.error(tag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Request 26031 sent with an empty string as the body, not "{}"; the reply's data is passed to
     * the callback as it is.
     */
    @Override
    public void getNvrSubInfo(int handle, ValueCallback callback) {
        callSdkRequest(handle, 26031, "", callback);
    }

    /**
     * Request 28047, also with an empty string as the body.
     */
    @Override
    public void getNvrExtraInfo(int handle, ValueCallback callback) {
        callSdkRequest(handle, 28047, "", callback);
    }

    /**
     * Sends the three int settings together as request 28045 in one body.
     */
    @Override
    public void setNvrIntOption(int handle, int diskRewrite, int previewTime, int smartMode, ValueCallback callback) {
        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("diskRewrite", diskRewrite);
        variables.put("previewTime", previewTime);
        variables.put("smartMode", smartMode);
        // A HashMap does not keep insertion order, so the keys may appear in any order in the JSON
        // text, which JSON readers do not depend on.
        JSONObject jsonObject = new JSONObject(variables);
        callSdkRequest(handle, 28045, jsonObject.toString(), callback);
    }

    /**
     * Request 26033 for the single disk identified by diskId.
     */
    @Override
    public void getNvrOption(int handle, int diskId, ValueCallback callback) {
        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("diskId", diskId);
        JSONObject jsonObject = new JSONObject(variables);

        callSdkRequest(handle, 26033, jsonObject.toString(), callback);
    }

    /**
     * Starts recording the channel to the given path with StartRecord on a worker, passing 1 as
     * the last argument. No login is done first, and the result goes through notifyResult.
     */
    @Override
    public void setNvrTextOption(final int handle, final int channel, final String path, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            public void run() {
                Logger.info(tag, " StartRecord start. \nhandlerNO=" + handle + "\npath=" + path);
                int result = FosNVRJNI.StartRecord(handle, channel, path, 1);
                Logger.info(tag, " StartRecord end. result = " + result);
                notifyResult(result, callback);
            }
        });
    }

    /**
     * Stops recording for the same handle and channel that StartRecord took; the result goes
     * through notifyResult, again without a login.
     */
    @Override
    public void getNvrSubOption(final int handle, final int channel, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            public void run() {
                Logger.info(tag, "stopRecord start");
                int result = FosNVRJNI.StopRecord(handle, channel);
                Logger.info(tag, "stopRecord end. result=" + result);
                notifyResult(result, callback);
            }
        });
    }
    /**
     * Sends request 24035 with only channel and flip; setNvrChannelOption uses the same request id
     * with "mirror" instead, so each call carries just one of the two keys.
     */
    @Override
    public void getNvrChannelInfo(NVR nvr, int channel, int flip, ValueCallback callback) {
        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("channel", channel);
        variables.put("flip", flip);
        JSONObject jsonObject = new JSONObject(variables);
        callSdkRequest(nvr.getSDKHandler(), 24035, jsonObject.toString(), callback);
    }

    /**
     * Same request id as getNvrChannelInfo, carrying the value under "mirror" in place of "flip".
     */
    @Override
    public void setNvrChannelOption(NVR nvr, int channel, int value, ValueCallback callback) {
        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("channel", channel);
        variables.put("mirror", value);
        JSONObject jsonObject = new JSONObject(variables);
        callSdkRequest(nvr.getSDKHandler(), 24035, jsonObject.toString(), callback);
    }

    @Override
    public void getNvrIndexed(NVR nvr, int channel, ValueCallback callback) {
        // Concatenated by hand; for an int this is still valid JSON, e.g. channel 3 gives
        // {"channel":3}, and a negative number stays valid too.
        String jsonStr = "{\"channel\":" + channel + "}";
        callSdkRequest(nvr.getSDKHandler(), 24037, jsonStr, callback);
    }

    /**
     * Logs in and, when the account has a user tag, sends a server configuration (enable flag,
     * server host and port, the user tag) to the NVR as request 34019. onSuccess(nvr) is posted
     * only when the reply's ret is 0.
     */
    @Override
    public void getNvrTime(final NVR nvr, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            public void run() {
                final int loginResult = nvr.login();
                if (loginResult == 0) {
                    boolean enableResult = false;
                    // Without a user tag nothing is sent and the call reports onFailure(null, -1),
                    // after the login has already happened.
                    if (!TextUtils.isEmpty(Account.getInstance().getUserTag())) {
                        Object[] securityServerObjects;
                        Object[] serverObjects;
                        // The server pair depends on whether the app's API host is still the
                        // default one; the same test is repeated below to decide whether the
                        // security server fields are added.
                        if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
                            securityServerObjects = CommonUtils.parseHostAndPort("https://security-api.cloud-intl.example", false);
                            serverObjects = CommonUtils.parseHostAndPort("https://api.cloud-intl.example", false);
                        } else {
                            securityServerObjects = CommonUtils.parseHostAndPort("https://api.cloud-cn.example", false);
                            serverObjects = CommonUtils.parseHostAndPort("https://api.cloud-cn.example", false);
                        }
                        Map<String, Object> variables = new HashMap<String, Object>();
                        // The casts only make the int type explicit; the values go into the JSON
                        // as integers.
                        variables.put("isEnable", (int) 1);
                        variables.put("pushServer", (int) 0xFF);
                        variables.put("fosTag", Account.getInstance().getUserTag());
                        variables.put("richMediaEnable", 0);
                        variables.put("richMediaType", 0);
                        // The array from parseHostAndPort is read as host at index 0 and port at
                        // index 1.
                        variables.put("server", serverObjects[0]);
                        variables.put("port", serverObjects[1]);
                        // securityServer and securityPort go into the body only for the default
                        // API host.
                        if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
                            variables.put("securityServer", securityServerObjects[0]);
                            variables.put("securityPort", securityServerObjects[1]);
                        }
                        variables.put("supportRichMedia", (int) 0);
                        Logger.debug(tag, "setFosPushConfig start.");
                        JSONObject statusObject = new JSONObject(variables);
                        JSONObject setFosPushConfigObject = EllaRaCommand.execute(nvr.getSDKHandler(), 34019, statusObject.toString());
                        if (setFosPushConfigObject != null) {
                            Logger.debug(tag, "setFosPushConfig result=" + setFosPushConfigObject.toString());

                            // Any reply other than ret "0" (missing, null, another value or
                            // unreadable) leaves enableResult false and ends in onFailure(null,
                            // -1).
                            if (setFosPushConfigObject.isNull("ret")) {
                                enableResult = false;
                            } else {
                                try {
                                    if (setFosPushConfigObject.getString("ret").equals("0")) {
                                        enableResult = true;
                                    } else {
                                        enableResult = false;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    enableResult = false;
                                }
                            }
                        } else {
                            enableResult = false;
                        }

                    } else {
                        enableResult = false;
                    }

                    // Copied into a final local so the posted Runnable can read it.
                    final boolean finalEnableResult = enableResult;
                    if (callback != null) {
                        if (finalEnableResult) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(nvr);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }
                } else {
                    // A failed login is reported with onSuccessCode(nvr, code), and the null check
                    // on the callback happens inside the posted Runnable.
                    Logger.error(tag, "setPushServerAndConfig loginResult=" + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccessCode(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs in, reads the motion detection config into a new MotionDetectConfig, stores it on the
     * nvr and posts it; a read failure gives onFailure(null, -1), and a failed login gives
     * onSuccessCode(nvr, code).
     */
    @Override
    public void getNvrStorage(final NVR nvr, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            public void run() {
                final int loginResult = nvr.login();
                if (loginResult == 0) {
                    Logger.debug(tag, "getNVRMotionDetectConfig start.");
                    final MotionDetectConfig motionDetectConfig = new MotionDetectConfig();
                    int result = FosNVRJNI.GetMotionDetectConfig(nvr.getSDKHandler(), motionDetectConfig);
                    Logger.debug(tag, "getNVRMotionDetectConfig end. result=" + result);
                    if (result == 0) {
                        // This is the only place in this class that stores a config on the nvr;
                        // getNvrFirmware sends what nvr.getMotionDetectConfig() returns.
                        nvr.setMotionDetectConfig(motionDetectConfig);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(motionDetectConfig);
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(null, -1);
                                }
                            }
                        });
                    }
                } else {
                    Logger.error(tag, "getHisiMotionDetectConfig loginResult=" + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccessCode(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs in and writes the MotionDetectConfig the nvr holds to the device with
     * SetMotionDetectConfig; on success the same object is posted back. getNvrStorage is the
     * method here that stores such a config on the nvr, so it is the call to make first.
     */
    @Override
    public void getNvrFirmware(final NVR nvr, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.execute(new Runnable() {
            public void run() {
                final int loginResult = nvr.login();
                if (loginResult == 0) {
                    Logger.debug(tag, "setNVRMotionDetectConfig start.");
                    // Read from the nvr rather than taken as a parameter, so any edits must be
                    // made on that object before this call.
                    final MotionDetectConfig motionDetectConfig = nvr.getMotionDetectConfig();
                    int result = FosNVRJNI.SetMotionDetectConfig(nvr.getSDKHandler(), motionDetectConfig);
                    Logger.debug(tag, "setNVRMotionDetectConfig end. result=" + result);
                    if (result == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(motionDetectConfig);
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(null, -1);
                                }
                            }
                        });
                    }
                } else {
                    Logger.error(tag, "setHisiMotionDetectConfig loginResult=" + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccessCode(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Releases the device on a worker, then posts onSuccess(device) whatever release did; there is
     * no failure path, and other device types are posted back unchanged.
     */
    @Override
    public void checkNvrDevice(final BaseDevice device, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (device instanceof BaseStation) {
                    ((BaseStation) device).release();
                } else if (device instanceof NVR) {
                    ((NVR) device).release();
                }
                // Posted only after release() has returned, so the callback runs once the release
                // call has finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(device);
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps an int status to the callback: 0 becomes onSuccess(null), any other value
     * onFailure(null, value), e.g. -1 from a missing ret or a non-zero SDK return. With a null
     * callback nothing is posted. It only posts, so it can be called from a worker or from the
     * main thread.
     */
    private void notifyResult(final int nResult, final ValueCallback callback) {
        if (callback != null) {
            if (nResult == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, nResult);
                    }
                });
            }
        }
    }

    /**
     * Runs SdkClient.execute for reqID with the JSON text on a worker and passes result.data to
     * the callback on success and failure alike, so error replies keep their payload; onFailure
     * also receives result.resultCode.
     */
    private void callSdkRequest(final int handle, final int reqID, final String jsonStr, final ValueCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The request runs even with a null callback; only the report is skipped.
                final SdkResult result = SdkClient.execute(handle, reqID, jsonStr);
                if (callback != null) {
                    if (result.resultCode == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result.data);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(result.data, result.resultCode);
                            }
                        });
                    }
                }

            }
        });
    }

}
