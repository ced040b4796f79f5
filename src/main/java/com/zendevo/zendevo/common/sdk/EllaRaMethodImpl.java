/*
 * Implements CameraCommands by wrapping each device call in a small Request lambda that runs on
 * the shared pool and reports back through TaskCallback on the main thread. The two request
 * overloads differ in one step: the Camera form logs the camera in before running the lambda,
 * while the handle form goes straight to the SDK. Inside the lambdas, ok turns a nonzero SDK code
 * into Failure. Shared helpers read or fill SDK config objects, send JSON commands through
 * SdkClient, or send CGI text and pick values out of the XML reply with tag and intTag. Several
 * reads also store their result on the Camera, and some setters send back what those reads stored.
 */
package com.zendevo.zendevo.common.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.EInfraLedMode;
import com.zendevo.zendevo.entity.SDPlayBackInfo;
import com.zendevo.zendevo.entity.SDPlaybackParam;
import com.zendevo.zendevo.module.setting.dropbox.AlarmSettingInfo;
import com.zendevo.zendevo.sync.DeviceException;
import com.ellara.api.SdkClient;
import com.ellara.api.SdkResult;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.MotionDetectConfig2;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.P2PInfo;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.RecordPath;
import com.ellara.sdk.ipc.ResetPointList;
import com.ellara.sdk.ipc.Response;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.ellara.sdk.ipc.ScheduleRecordConfig;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.ellara.sdk.ipc.VideoStreamParam;
import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.google.gson.Gson;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType0;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenPlaybackArgsType3;
import com.ivyio.sdk.OpenVideoArgsType0;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType0;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType1;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.ivyio.sdk.PlaybackVideoInfo;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Future;
import org.json.JSONException;

/**
 * CameraCommands over EllaRaJNI. Every request runs on AppGlobals.cachedThreadPool and reports on
 * the main thread: onProgress carries the result, onStart means the request failed. Requests that
 * take a Camera log it in first; a failed login goes to onResult with the camera and the login
 * result (3 wrong user or password). A null callback still makes the request. Settings that are
 * not JSON commands travel as CGI commands, whose XML reply is passed on as text.
 */
public class EllaRaMethodImpl implements CameraCommands {

    /**
     * Callbacks are posted here so they run on the main thread, whichever pool thread finished the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One device request; its return value is handed to onProgress. */
    private interface Request {
        /**
         * Only Failure and JSONException count as a failed request. Any other exception from run
         * is not caught by deliver, so no callback follows it.
         */
        Object run() throws Failure, JSONException;
    }

    /** A request that the device or the SDK refused. */
    private static class Failure extends Exception {
        Failure(int code) {
            // The code appears only in the message. deliver drops the exception, so callers never
            // learn which code failed.
            super("device request failed: " + code);
        }
    }

    private static int ok(int ret) throws Failure {
        // Zero is success; any other value, negative or positive, throws. Because ok can then only
        // return 0, a lambda that returns ok(...) hands 0 to onProgress.
        if (ret != 0) {
            throw new Failure(ret);
        }
        return ret;
    }

    private Future<?> request(final TaskCallback callback, final Request request) {
        // Returns the Future so a caller can keep it; only getPlaybackList passes it on.
        return AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                deliver(callback, request);
            }
        });
    }

    private void request(final Camera camera, final TaskCallback callback, final Request request) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Login runs on the pool thread for every Camera request, before the device call.
                // A nonzero result skips the call and goes to onResult instead of onStart.
                final int login = camera.login();
                if (login != 0) {
                    if (callback != null) {
                        mainHandler.post(() -> callback.onResult(camera, login));
                    }
                    return;
                }
                deliver(callback, request);
            }
        });
    }

    private void deliver(final TaskCallback callback, Request request) {
        try {
            // A null result, such as a missing tag value, is still delivered to onProgress as
            // null.
            final Object result = request.run();
            if (callback != null) {
                mainHandler.post(() -> callback.onProgress(result));
            }
        } catch (Failure | JSONException e) {
            if (callback != null) {
                // A failure posts onStart with no argument, so the callback cannot tell which step
                // or code failed.
                mainHandler.post(callback::onStart);
            }
        }
    }

    /** The live-video requests are queued from the UI thread only, like the NVR controller's. */
    private static void checkUiThread(String name) throws DeviceException {
        // Runs on the caller's thread before anything is queued. Off the main thread it throws at
        // once and the callback is never called; a thread without a looper also fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use " + name + " must in UI Thread");
        }
    }

    /** Sends a CGI command and gives the XML reply. */
    private static String cgi(int handle, String command) throws Failure {
        // A null reply from the SDK is the only failure here; the XML is not checked for a result
        // field.
        String xml = EllaRaJNI.doCGI(handle, command);
        if (xml == null) {
            throw new Failure(1);
        }
        return xml;
    }

    /** The value of a tag of a CGI reply, or null when it is missing. */
    private static String tag(String xml, String name) {
        // Only the first occurrence of each tag counts. For xml
        // "<result>0</result><state>1</state>" and name "state", start points at "<state>", the
        // value begins name.length() + 2 characters later, and "1" is returned. A missing opening
        // tag gives null, and so does a closing tag that is absent or comes before it.
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        return start < 0 || end < start ? null : xml.substring(start + name.length() + 2, end);
    }

    private static int intTag(String xml, String name) {
        String value = tag(xml, name);
        // Missing or empty tags read as 0, and surrounding whitespace is trimmed. Text that is not
        // an integer throws NumberFormatException, which deliver does not catch.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    private static String encode(String value) {
        try {
            // Uses form encoding, so a space becomes "+" and "&" becomes "%26", which keeps values
            // from splitting the command. If encoding throws, the raw value is used.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** A JSON command whose whole reply is wanted. */
    private static JSONObject json(int handle, int cmd, String payload) throws Failure {
        // A nonzero resultCode becomes Failure before the data is looked at; on success the reply
        // object is returned as the SDK gave it.
        SdkResult result = SdkClient.execute(handle, cmd, payload);
        ok(result.resultCode);
        return result.data;
    }

    // ----- shared reads -----

    private static DevInfo devInfo(Camera camera) throws Failure {
        // The result is stored on the camera only after ok passes, so a failed read leaves the
        // camera's previous device info in place.
        DevInfo info = read(camera.getHandlerNO(), new DevInfo(), (h, c) -> EllaRaJNI.GetDevInfo(h, 30000, c));
        camera.setDeviceInfo(info);
        return info;
    }

    private static ProductAllInfo productInfo(Camera camera) throws Failure {
        ProductAllInfo info = read(camera.getHandlerNO(), new ProductAllInfo(),
                (h, c) -> EllaRaJNI.GetProductAllInfo(h, 30000, c));
        camera.setProductAllInfo(info);
        return info;
    }

    /**
     * Like devInfo and productInfo, the state is stored on the camera, so callers such as
     * checkPlayback also refresh it.
     */
    private static DevState devState(Camera camera) throws Failure {
        DevState state = read(camera.getHandlerNO(), new DevState(), EllaRaJNI::GetDevState);
        camera.setDeviceState(state);
        return state;
    }

    private static DevSystemTime systemTime(Camera camera) throws Failure {
        // Unlike the reads above, system time, OSD and music state are returned without being
        // stored on the camera.
        return read(camera.getHandlerNO(), new DevSystemTime(), (h, c) -> EllaRaJNI.GetSystemTime(h, 30000, c));
    }

    private static OSDSetting osd(Camera camera) throws Failure {
        return read(camera.getHandlerNO(), new OSDSetting(), (h, c) -> EllaRaJNI.GetOSDSetting(h, 30000, c));
    }

    private static MusicPlayStateInfo musicState(Camera camera) throws Failure {
        return read(camera.getHandlerNO(), new MusicPlayStateInfo(), EllaRaJNI::GetMusicPlayState);
    }

    /** A getter that writes a single value into a Response. */
    private interface ValueGetter {
        int get(int handle, Response response);
    }

    private static int value(int handle, ValueGetter getter) throws Failure {
        // A fresh Response is filled by the getter, and only its result field is returned.
        Response response = new Response();
        ok(getter.get(handle, response));
        return response.result;
    }

    /** A getter that fills a config object of the device. */
    private interface ConfigGetter<T> {
        int get(int handle, T config);
    }

    /**
     * The object passed in is filled and returned, so callers pass a new instance each time.
     */
    private static <T> T read(int handle, T config, ConfigGetter<T> getter) throws Failure {
        ok(getter.get(handle, config));
        return config;
    }

    private static ResetPointList presetPoints(int handle) throws Failure {
        return read(handle, new ResetPointList(), EllaRaJNI::PTZGetPresetPointList);
    }

    private static PlaybackVideoInfo openPlaybackFile(Camera camera, OpenPlaybackArgs args) throws Failure {
        PlaybackVideoInfo info = new PlaybackVideoInfo();
        // A nonzero SDK result fails; otherwise the info filled by the SDK describes the opened
        // file.
        ok(EllaRaJNI.OpenPBVideoEx(camera.getHandlerNO(), args, info, 0));
        return info;
    }

    /** Logs the camera in, and for SD-card playback (cloud false) also checks that a card is in. */
    private void checkPlayback(Camera camera, final boolean cloud, TaskCallback callback) {
        request(camera, callback, () -> {
            // Cloud playback only needs the login. SD playback also reads the device state,
            // refreshing the camera's copy, and fails unless sdState is exactly 1.
            if (!cloud && devState(camera).sdState != 1) {
                throw new Failure(1);
            }
            // onProgress receives the camera itself.
            return camera;
        });
    }

    private static Object setWifi(Camera camera, WifiDetail wifi, String key) throws Failure {
        // The SSID and key are URL-encoded, isEncrypt goes in as it is, and a null key sends an
        // empty psk.
        return cgi(camera.getHandlerNO(), "cmd=setWifiSetting&ssid=" + encode(wifi.ssid) + "&isEncrypt="
                + wifi.isEncrypt + "&psk=" + encode(key == null ? "" : key));
    }

    private static int setStreamMode(int handle, int mode) throws Failure {
        ok(EllaRaJNI.setVideoDefinition(handle, mode));
        // Returns the mode that was set, not the SDK's 0.
        return mode;
    }

    private static Object alexaState(int handle, int state) throws Failure {
        // The JSON reply is discarded; only a nonzero result code matters, and the state that was
        // sent is returned.
        json(handle, 34037, "{\"state\":" + state + "}");
        return state;
    }

    // ----- device info -----

    @Override
    public void getCameraInfo(Camera camera, TaskCallback callback) {
        // getCameraInfo and getCameraOption3 do the same read; both deliver the DevInfo object
        // just stored on the camera.
        request(camera, callback, () -> devInfo(camera));
    }

    @Override
    public void getCameraOption3(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> devInfo(camera));
    }

    @Override
    public void getStreamInfo(Camera camera, TaskCallback callback) {
        // onProgress gets only the device name field, after the full DevInfo read has also updated
        // the camera.
        request(camera, callback, () -> devInfo(camera).devName);
    }

    @Override
    public void getFirmwareInfo(Camera camera, TaskCallback callback) {
        // Likewise, only the firmware version string is delivered.
        request(camera, callback, () -> devInfo(camera).firmwareVer);
    }

    @Override
    public void getCameraConfig(Camera camera, TaskCallback callback) {
        // getCameraConfig and getCameraOption5 both deliver the full ProductAllInfo, which is also
        // stored on the camera.
        request(camera, callback, () -> productInfo(camera));
    }

    @Override
    public void getCameraOption5(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> productInfo(camera));
    }

    @Override
    public void getCameraOption4(final Camera camera, final TaskCallback callback) {
        // getCameraOption4 and getAudioConfig both deliver the DevState stored on the camera.
        request(camera, callback, () -> devState(camera));
    }

    @Override
    public void getAudioConfig(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> devState(camera));
    }

    @Override
    public void getSdCardStatus(Camera camera, TaskCallback callback) {
        // The SD state number is delivered as text, for instance "1" for the state that
        // checkPlayback accepts.
        request(camera, callback, () -> String.valueOf(devState(camera).sdState));
    }

    @Override
    public void getCameraOption6(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> read(camera.getHandlerNO(), new DDNSConfig(), EllaRaJNI::GetDDNSConfig));
    }

    @Override
    public void getDdnsConfig(Camera camera, TaskCallback callback) {
        // Delegates, so both names run the same DDNS read.
        getCameraOption6(camera, callback);
    }

    @Override
    public void getCameraOption7(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> read(camera.getHandlerNO(), new P2PInfo(), EllaRaJNI::GetP2PInfo));
    }

    @Override
    public void getCameraOption8(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> read(camera.getHandlerNO(), new PortInfo(), EllaRaJNI::GetPortInfo));
    }

    @Override
    public void getCameraOption12(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> read(camera.getHandlerNO(), new WifiConfig(),
                (h, c) -> EllaRaJNI.GetWifiConfig(h, 30000, c)));
    }

    @Override
    public void getWifiConfig(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> systemTime(camera));
    }

    @Override
    public void getTimeConfig(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> systemTime(camera));
    }

    @Override
    public void getUpnpConfig(Camera camera, TaskCallback callback) {
        // value returns the single result field of the UPnP read, not a config object.
        request(camera, callback, () -> value(camera.getHandlerNO(), EllaRaJNI::GetUPnPConfig));
    }

    /** The sub token of the account, so the camera can reach the private cloud. */
    @Override
    public void setCameraTextOption10(final int i, final String text, final TaskCallback callback) {
        // i is used directly as the device handle, with no login step. A failing JSONObject.put
        // reaches onStart, just like a device failure.
        request(callback, () -> json(i, 34023, new JSONObject().put("token", text).toString()));
    }

    /** Points the camera's push messages at the signed-in account. */
    @Override
    public void getCameraOption9(final Camera camera, final TaskCallback callback) {
        // The user tag is read from the account when the lambda runs on the pool, not when this
        // method is called.
        request(camera, callback, () -> json(camera.getHandlerNO(), 34019, new JSONObject().put("isEnable", 1)
                .put("pushServer", 255).put("fosTag", Account.getInstance().getUserTag()).toString()));
    }

    /** Hands the account's cloud token to the camera. */
    @Override
    public void getCameraOption10(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> json(camera.getHandlerNO(), 34023,
                new JSONObject().put("token", Account.getInstance().getSubToken()).toString()));
    }

    /** The camera's cloud-recording settings. */
    @Override
    public void getCameraOption11(final Camera camera, final TaskCallback callback) {
        // A null payload is passed on to SdkClient as it is; onProgress gets the whole JSON reply.
        request(camera, callback, () -> json(camera.getHandlerNO(), 34029, null));
    }

    // ----- login, account and connection -----

    @Override
    public void getCameraStatus(final Camera camera, final TaskCallback callback) {
        // Runs only the login: onProgress gets the camera once it succeeds, and onResult gets the
        // login code otherwise.
        request(camera, callback, () -> camera);
    }

    @Override
    public void connectCamera(final Camera camera) {
        // Fire and forget: the login result is dropped, and there is no callback.
        AppGlobals.cachedThreadPool.submit(() -> {
            camera.login();
        });
    }

    /** Ends the camera's session. */
    @Override
    public void logoutCamera(final Camera camera, final TaskCallback callback) {
        // The plain overload is used, so no login is attempted before logging out. Logout runs
        // before release, and neither result is checked.
        request(callback, () -> {
            camera.logout();
            camera.release();
            return camera;
        });
    }

    @Override
    public void setCameraStringPair(final Camera camera, final String newUsername, final String newPassword, final TaskCallback callback) {
        request(camera, callback, () -> {
            // The device gets the camera's current credentials along with the new ones. The
            // camera's copies change only after ok passes, so a refusal leaves them as they were.
            ok(EllaRaJNI.ChangeUserNameAndPwdTogether(camera.getHandlerNO(), camera.getUsername(), newUsername,
                    camera.getPassword(), newPassword));
            camera.setUsername(newUsername);
            camera.setPassword(newPassword);
            return camera;
        });
    }

    @Override
    public void setCameraTextOption7(final Camera camera, final String str, final TaskCallback callback) {
        request(camera, callback, () -> setName(camera.getHandlerNO(), str));
    }

    /** Renames the camera on the device. */
    public void setDevName(final int handle, final String name, final TaskCallback callback) {
        // Unlike setCameraTextOption7, this takes a raw handle and does not log in.
        request(callback, () -> setName(handle, name));
    }

    private static Object setName(int handle, String name) throws Failure, JSONException {
        // The name is sent Base64-encoded, in the platform's default charset and without line
        // breaks; for example "Den" is sent as "RGVu".
        return json(handle, 22027, new JSONObject().put("devName",
                Base64.encodeToString(name.getBytes(), Base64.NO_WRAP)).toString());
    }

    /** The device region, so the camera picks the right servers. */
    @Override
    public void setCameraIntOptionAt(final int type, final TaskCallback callback, final int value) {
        // type serves as the handle, and value is sent without encoding.
        request(callback, () -> cgi(type, "cmd=setRegion&region=" + value));
    }

    @Override
    public DiscoveryNode getDiscoveryNode(String uri) {
        // Runs on the caller's thread, not the pool, and returns directly.
        DiscoveryNode[] nodes = new DiscoveryNode[50];
        int count = EllaRaJNI.Discovery2(nodes, nodes.length);
        // Up to 50 slots are offered. A zero or negative count skips the loop and gives null, and
        // the UID match ignores case.
        for (int i = 0; i < count; i++) {
            if (nodes[i] != null && uri.equalsIgnoreCase(nodes[i].uid)) {
                return nodes[i];
            }
        }
        return null;
    }

    @Override
    public void getCameraList(final TaskCallback callback) {
        request(callback, () -> {
            DiscoveryNodeList list = new DiscoveryNodeList();
            list.nodeList = new DiscoveryNode[50];
            // Slots after nodeCount stay null. A negative count is a failure, while zero is
            // delivered as an empty list.
            list.nodeCount = EllaRaJNI.Discovery2(list.nodeList, list.nodeList.length);
            if (list.nodeCount < 0) {
                throw new Failure(list.nodeCount);
            }
            return list;
        });
    }

    @Override
    public void rebootCamera(final Camera camera, final TaskCallback callback) {
        // The SDK result is delivered without ok, so even a nonzero code goes to onProgress;
        // getCameraIntOption16 fails on nonzero instead.
        request(camera, callback, () -> EllaRaJNI.RebootSystem(camera.getHandlerNO()));
    }

    /** Restarts the camera, for example after its P2P account moved. */
    @Override
    public void getCameraIntOption16(final int i, final TaskCallback callback) {
        request(callback, () -> ok(EllaRaJNI.RebootSystem(i)));
    }

    /** 1 when the camera's P2P account is to be moved. */
    @Override
    public void getCameraIntOption15(final int i, final TaskCallback callback) {
        // onProgress gets the state as an int, or 0 when the reply lacks the tag.
        request(callback, () -> intTag(cgi(i, "cmd=getP2PMigrationState"), "state"));
    }

    @Override
    public void getCameraIntOption4(final int i, final TaskCallback callback) {
        // value gives the P2P enable state as the single result field.
        request(callback, () -> value(i, EllaRaJNI::GetP2PEnable));
    }

    @Override
    public void getCameraIntOption21(final int i, final TaskCallback callback) {
        // The version is delivered unchecked, whatever value the SDK returns.
        request(callback, () -> EllaRaJNI.getDevsdkVer(i));
    }

    // ----- live video, audio, recording and snapshots -----

    /** Opens live video in the camera's stream type; onProgress gets 0. */
    @Override
    public void openLiveVideo(final Camera camera, final TaskCallback callback) throws DeviceException {
        // The thread check happens before queueing; the login and OpenVideo then run on the pool
        // with the camera's stream type.
        checkUiThread("openLiveVideo");
        request(camera, callback, () -> openVideo(camera, camera.getStreamType()));
    }

    /** Opens the live video's sound, which the screen's sound button turns on. */
    @Override
    public void getCameraOption(final Camera camera, final int b, final TaskCallback callback) throws DeviceException {
        checkUiThread("openLiveAudio");
        request(camera, callback, () -> ok(EllaRaJNI.OpenAudio(camera.getHandlerNO(), 0, 0)));
    }

    private static int openVideo(Camera camera, int streamType) throws Failure {
        OpenVideoArgsType0 args = new OpenVideoArgsType0();
        args.streamType = streamType;
        return ok(EllaRaJNI.OpenVideo(camera.getHandlerNO(), args, 0));
    }

    @Override
    public void closeLiveVideo(final Camera camera, final TaskCallback callback) throws DeviceException {
        checkUiThread("closeLiveVideo");
        // Closing uses the plain overload, so no login comes before it, as with the other close
        // calls below.
        request(callback, () -> ok(EllaRaJNI.CloseVideo(camera.getHandlerNO(), 0)));
    }

    /** Closes the live video's sound; the video goes on. */
    @Override
    public void getCameraOption15(final Camera camera, final TaskCallback callback) throws DeviceException {
        checkUiThread("closeLiveAudio");
        request(callback, () -> ok(EllaRaJNI.CloseAudio(camera.getHandlerNO(), 0)));
    }

    @Override
    public void getCameraOption16(final Camera camera, final TaskCallback callback) throws DeviceException {
        checkUiThread("openAudio");
        // Opens the same audio as getCameraOption, after the UI-thread check and a login.
        request(camera, callback, () -> ok(EllaRaJNI.OpenAudio(camera.getHandlerNO(), 0, 0)));
    }

    @Override
    public void getCameraOption17(final Camera camera, final TaskCallback callback) throws DeviceException {
        checkUiThread("closeAudio");
        request(callback, () -> ok(EllaRaJNI.CloseAudio(camera.getHandlerNO(), 0)));
    }

    /** Starts recording the live video to the file at text. */
    @Override
    public void setCameraTextOption(final int cmdId, final String stringValue, final TaskCallback callback) {
        // cmdId is used as the handle, and the path is passed to the SDK as given.
        request(callback, () -> ok(EllaRaJNI.StartRecord(cmdId, 0, stringValue)));
    }

    @Override
    public void getCameraIntOption3(final int i, final TaskCallback callback) {
        // i is the handle whose recording stops; no login comes before it.
        request(callback, () -> ok(EllaRaJNI.StopRecord(i)));
    }

    /** Saves a picture of the camera to the file at text; onProgress gets the path. */
    @Override
    public void setCameraTextOption2(final int i, final String text, final TaskCallback callback) {
        request(callback, () -> {
            // onProgress gets the same path text, so the caller knows where the picture was saved.
            ok(EllaRaJNI.NetSnapPicture(i, 30000, text));
            return text;
        });
    }

    @Override
    public void getSnapshot(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            // The file is named after the camera's MAC in the JVM temp directory, so each snapshot
            // of that camera replaces the previous one.
            String path = new File(System.getProperty("java.io.tmpdir"), camera.getMacAddr() + ".jpg").getPath();
            ok(EllaRaJNI.NetSnapPicture(camera.getHandlerNO(), 30000, path));
            return path;
        });
    }

    /** Switches the main stream's definition (stream mode). */
    @Override
    public void setCameraIntOption9(final int i, final int value, final TaskCallback callback) {
        request(callback, () -> setStreamMode(i, value));
    }

    @Override
    public void setCameraIntOption10(final Camera camera, final int i, final TaskCallback callback) {
        // The camera overload logs in first and then sets the same stream mode as
        // setCameraIntOption9.
        request(camera, callback, () -> setStreamMode(camera.getHandlerNO(), i));
    }

    /** Sets stream b to resolution i; onProgress gets the resolution. */
    @Override
    public void setCameraIntOption4(final int b, final int i, final int value, final TaskCallback callback) {
        // b is the handle, i the stream type and value the resolution written into the parameter
        // block.
        request(callback, () -> {
            VideoStreamParam param = new VideoStreamParam();
            param.streamType = i;
            param.resolution = value;
            ok(EllaRaJNI.SetVideoStreamParam(b, param, 30000));
            return value;
        });
    }

    // ----- doorbell -----

    /** Opens the doorbell's video and audio. */
    @Override
    public void getPedestrianConfig(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            // The video must open first; if it fails, the audio is not attempted. On success,
            // onProgress gets 0 from the audio open.
            ok(EllaRaJNI.doorBellOpenVideo(camera.getHandlerNO()));
            return ok(EllaRaJNI.doorBellOpenAudio(camera.getHandlerNO()));
        });
    }

    @Override
    public void getCameraIntOption18(final int i, final TaskCallback callback) {
        request(callback, () -> {
            // The audio close result is ignored; only the video close decides success.
            EllaRaJNI.doorBellCloseAudio(i);
            return ok(EllaRaJNI.doorBellCloseVideo(i));
        });
    }

    /** Opens the doorbell intercom; onProgress gets the SDK result (0). */
    @Override
    public void resetCamera(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> ok(EllaRaJNI.doorBellOpenTalk(camera.getHandlerNO())));
    }

    @Override
    public void getCameraIntOption19(final int i, final TaskCallback callback) {
        request(callback, () -> ok(EllaRaJNI.doorBellCloseTalk(i)));
    }

    @Override
    public void getCameraIntOption17(final int i, final TaskCallback callback) {
        request(callback, () -> {
            // Logout's result is ignored; onProgress gets the handle back.
            EllaRaJNI.Logout(i);
            return i;
        });
    }

    @Override
    public void setCameraTextOption12(final int i, final String s, final TaskCallback callback) {
        // The doorbell recording starts on handle i into file s, with the second SDK argument
        // fixed at 0.
        request(callback, () -> ok(EllaRaJNI.doorBellStartRecord(i, 0, s)));
    }

    @Override
    public void getCameraIntOption20(final int i, final TaskCallback callback) {
        request(callback, () -> ok(EllaRaJNI.doorBellStopRecord(i)));
    }

    // ----- PTZ -----

    @Override
    public void getPtzStatus(Camera camera, TaskCallback callback) {
        // The Camera form logs in before reading the preset list; getCameraIntOption2 reads it by
        // handle, without a login.
        request(camera, callback, () -> presetPoints(camera.getHandlerNO()));
    }

    @Override
    public void getCameraIntOption2(final int i, final TaskCallback callback) {
        request(callback, () -> presetPoints(i));
    }

    /** Adds preset point str; onProgress gets the new list. */
    @Override
    public void setCameraTextOption4(final int i, final String str, final TaskCallback callback) {
        request(callback, () -> {
            // The current list is read first and handed to the add call, then read again so that
            // onProgress gets the list after the addition. That costs two extra device round
            // trips.
            ok(EllaRaJNI.PTZAddPresetPoint(i, str, presetPoints(i)));
            return presetPoints(i);
        });
    }

    @Override
    public void setCameraTextOption6(final int i, final String str, final TaskCallback callback) {
        request(callback, () -> {
            ResetPointList list = new ResetPointList();
            // A fresh list goes to the delete call, and whatever the SDK writes into it is
            // delivered.
            ok(EllaRaJNI.PTZDelPresetPoint(i, str, list));
            return list;
        });
    }

    @Override
    public void setCameraTextOption8(final int i, final String s, final TaskCallback callback) {
        request(callback, () -> {
            // After the move, the preset list is read again and delivered, so a failed read after
            // a successful move still ends in onStart.
            ok(EllaRaJNI.PTZGoToPresetPoint(i, s));
            return presetPoints(i);
        });
    }

    /** Starts the cruise named s (control 26029, command 27; 28 stops it). */
    @Override
    public void setCameraTextOption9(final int i, final String s, final TaskCallback callback) {
        request(callback, () -> json(i, 26029, new JSONObject().put("cmd", 27).put("name", s).toString()));
    }

    @Override
    public void getCameraIntOption5(final int i, final TaskCallback callback) {
        // Stops whatever cruise is running; this handle-only form does no login.
        request(callback, () -> ok(EllaRaJNI.PTZStopCruise(i)));
    }

    @Override
    public void setCameraIntPair2(final int b, final int c) {
        // No callback: the results of these PTZ, zoom and focus commands are dropped, and a
        // failure goes unreported.
        request(null, () -> ok(EllaRaJNI.PtzCmd(b, c)));
    }

    @Override
    public void setCameraIntPair(int type, int value) {
        request(null, () -> ok(EllaRaJNI.PTZZoom(type, value)));
    }

    @Override
    public void setCameraIntPair2Unused(final int b, final int c) {
        request(null, () -> ok(EllaRaJNI.PTZFocus(b, c)));
    }

    // ----- image, light and sound -----

    @Override
    public void getUserList(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> osd(camera));
    }

    /** 1 when the time stamp shows on the picture. */
    @Override
    public void getDeviceTime(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> osd(camera).isEnableTimeStamp);
    }

    @Override
    public void setOsdSetting(final Camera camera, final OSDSetting args, final TaskCallback callback) {
        request(camera, callback, () -> {
            ok(EllaRaJNI.SetOSDSetting(camera.getHandlerNO(), args, 30000));
            // onProgress gets the args object that was sent, not a fresh read.
            return args;
        });
    }

    /** The image flip (0 or 1). */
    @Override
    public void getPlaybackConfig(final Camera camera, final TaskCallback callback) {
        // A reply without a flip field gives 0.
        request(camera, callback, () -> json(camera.getHandlerNO(), 24037, "{}").optInt("flip"));
    }

    @Override
    public void setCameraFlag4(final Camera camera, final boolean flip, final TaskCallback callback) {
        // true sends 1 and false sends 0.
        request(camera, callback, () -> ok(EllaRaJNI.FlipVideo(camera.getHandlerNO(), flip ? 1 : 0, 30000)));
    }

    /** The live screen's flip button. */
    @Override
    public void setCameraIntOption2(final int i, final int value, final TaskCallback callback) {
        request(callback, () -> ok(EllaRaJNI.FlipVideo(i, value, 30000)));
    }

    /** The power line frequency mode, against flicker. */
    @Override
    public void getStorageInfo(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> value(camera.getHandlerNO(), EllaRaJNI::GetPowerFreq));
    }

    /** The live screen's mirror button. */
    @Override
    public void setCameraIntOption5(final int i, final int value, final TaskCallback callback) {
        request(callback, () -> ok(EllaRaJNI.MirrorVideo(i, value, 30000)));
    }

    /** Sets the power line frequency mode, against flicker. */
    public void setPowerFrequency(final int handle, final int mode, final TaskCallback callback) {
        // The mode goes out as JSON here, while the reads use GetPowerFreq.
        request(callback, () -> json(handle, 24039, new JSONObject().put("mode", mode).toString()));
    }

    @Override
    public void getCameraIntOption12(final int i, final TaskCallback callback) {
        // Same read as getStorageInfo, but by handle and without a login.
        request(callback, () -> value(i, EllaRaJNI::GetPowerFreq));
    }

    @Override
    public void getLedConfig(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> value(camera.getHandlerNO(), EllaRaJNI::GetLedEnableState));
    }

    @Override
    public void getCameraIntOption8(final int i, final TaskCallback callback) {
        request(callback, () -> value(i, EllaRaJNI::GetLedEnableState));
    }

    @Override
    public void setCameraFlag3(final Camera camera, boolean flag, final TaskCallback callback) {
        final int enable = flag ? 1 : 0;
        // The flag becomes 1 or 0 before the lambda captures it.
        request(camera, callback, () -> ok(EllaRaJNI.SetLedEnableState(camera.getHandlerNO(), enable)));
    }

    @Override
    public void getCameraIntOption7(final int i, final TaskCallback callback) {
        request(callback, () -> value(i, EllaRaJNI::GetNightLightState));
    }

    @Override
    public void getCameraIntOption6(final int i, final TaskCallback callback) {
        // onProgress gets the infrared LED schedule object filled by the SDK.
        request(callback, () -> read(i, new ScheduleInfraledConfig(), EllaRaJNI::GetScheduleInfraLedConfig));
    }

    /** The live screen's rotation button (models that only turn the picture): mirror and flip together. */
    @Override
    public void setCameraIntOption7(final int i, final int value, final TaskCallback callback) {
        request(callback, () -> {
            // The same value is applied to mirror and then to flip; if the mirror call fails, the
            // flip is not attempted.
            ok(EllaRaJNI.MirrorVideo(i, value, 30000));
            return ok(EllaRaJNI.FlipVideo(i, value, 30000));
        });
    }

    /** Night vision: mode value, infrared LED value2. */
    @Override
    public void setCameraIntOption3(final int type, final int value, final int value2, final TaskCallback callback) {
        request(callback, () -> ok(EllaRaJNI.SetInfraLedConfig(type, value, value2)));
    }

    @Override
    public void setInfraLedMode(final int type, final EInfraLedMode infraLedMode, final int value, final TaskCallback callback) {
        // The enum's toString text must be a number. It is parsed here on the caller's thread, so
        // any other text throws NumberFormatException before anything is queued.
        setCameraIntOption3(type, Integer.parseInt(infraLedMode.toString()), value, callback);
    }

    @Override
    public void setCameraIntOption13(final Camera camera, final int i, final TaskCallback callback) {
        // The infrared LED value is fixed at 0 here, unlike setCameraIntOption3.
        request(camera, callback, () -> ok(EllaRaJNI.SetInfraLedConfig(camera.getHandlerNO(), i, 0)));
    }

    @Override
    public void setInfraledSchedule(final Camera camera, final ScheduleInfraledConfig args, final TaskCallback callback) {
        // The schedule object is sent as given, and onProgress gets 0.
        request(camera, callback, () -> ok(EllaRaJNI.SetScheduleInfraLedConfig(camera.getHandlerNO(), args)));
    }

    /** The speaker volume (also the siren's). */
    @Override
    public void getRecordConfig(Camera camera, TaskCallback callback) {
        // The lambda fills the getter's Response through GetAudioVolume; onProgress gets the
        // volume as an int.
        request(camera, callback, () -> value(camera.getHandlerNO(),
                (handle, volume) -> EllaRaJNI.GetAudioVolume(handle, 30000, volume)));
    }

    @Override
    public void setCameraIntOption8(final Camera camera, final int i, final TaskCallback callback) {
        request(camera, callback, () -> {
            ok(EllaRaJNI.SetAudioVolume(camera.getHandlerNO(), i));
            // The requested volume is returned, not read back.
            return i;
        });
    }

    @Override
    public void setCameraIntOption12(final Camera camera, final int i, final TaskCallback callback) {
        // The mode goes into the CGI text as a number, and the XML reply is delivered.
        request(camera, callback, () -> cgi(camera.getHandlerNO(), "cmd=setAudioMode&mode=" + i));
    }

    // ----- lullaby player -----

    @Override
    public void getOsdConfig(Camera camera, TaskCallback callback) {
        // getOsdConfig and getMotionConfig both deliver the music player state; neither stores it
        // on the camera.
        request(camera, callback, () -> musicState(camera));
    }

    @Override
    public void getMotionConfig(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> musicState(camera));
    }

    /** The lullaby player's state with its list. */
    @Override
    public void getCameraIntOption(final int type, final TaskCallback callback) {
        request(callback, () -> {
            MusicPlayStateInfo info = new MusicPlayStateInfo();
            // Both calls fill the same info object, the state first and then the name list; a
            // failed state read skips the list.
            ok(EllaRaJNI.GetMusicPlayState(type, info));
            ok(EllaRaJNI.GetMusicNameList(type, info));
            return info;
        });
    }

    /** Plays (isPlaying 1) or stops the music; onProgress gets the device result as text. */
    @Override
    public void setMusicPlayState(final Camera camera, final MusicPlayStateInfo args, final TaskCallback callback) {
        // isPlaying 1 starts play with args, and any other value stops it; after ok the text is
        // always "0".
        request(camera, callback, () -> String.valueOf(ok(args.isPlaying == 1
                ? EllaRaJNI.SetMusicPlayStart(camera.getHandlerNO(), args) : EllaRaJNI.SetMusicPlayStop(camera.getHandlerNO()))));
    }

    @Override
    public void setMusicPlayState2(final Camera camera, final MusicPlayStateInfo musicPlayStateInfo, final TaskCallback callback) {
        // Starts play whatever isPlaying holds.
        request(camera, callback, () -> ok(EllaRaJNI.SetMusicPlayStart(camera.getHandlerNO(), musicPlayStateInfo)));
    }

    // ----- detection and alarms -----

    /** Motion detection of platform 1, kept on the camera. */
    @Override
    public void getCameraOption18(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            // The config is kept on the camera's detect config only after a successful read.
            // getCameraOption25 sends that kept copy back, so callers read, edit it in place and
            // then send.
            MotionDetectConfig1 config = read(camera.getHandlerNO(), new MotionDetectConfig1(), EllaRaJNI::GetMotionDetectConfig1);
            camera.getDetectConfig().setMotionDetectConfig1(config);
            return config;
        });
    }

    /** Motion detection, kept on the camera. */
    @Override
    public void getCameraOption19(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            MotionDetectConfig config = read(camera.getHandlerNO(), new MotionDetectConfig(), EllaRaJNI::GetMotionDetectConfig);
            camera.getDetectConfig().setMotionDetectConfig(config);
            return config;
        });
    }

    @Override
    public void getAlarmConfig(Camera camera, TaskCallback callback) {
        // This variant is only returned, not stored on the camera's detect config.
        request(camera, callback, () -> read(camera.getHandlerNO(), new MotionDetectConfig2(), EllaRaJNI::GetIngenicMotionDetectConfig));
    }

    /** Sends the platform-1 motion detection kept on the camera. */
    @Override
    public void getCameraOption25(final Camera camera, final TaskCallback callback) {
        // Sends whatever the camera's detect config holds when the lambda runs; the config is not
        // read again first.
        request(camera, callback, () -> ok(EllaRaJNI.SetMotionDetectConfig1(camera.getHandlerNO(),
                camera.getDetectConfig().getMotionDetectConfig1())));
    }

    /** Sends the motion detection kept on the camera. */
    @Override
    public void getCameraOption26(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> ok(EllaRaJNI.SetMotionDetectConfig(camera.getHandlerNO(),
                camera.getDetectConfig().getMotionDetectConfig())));
    }

    /** Sound detection, kept on the camera. */
    @Override
    public void getCameraOption20(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            AudioDetectConfig config = new AudioDetectConfig();
            // Only isEnable comes from the CGI reply; the other fields of the new config keep
            // their defaults.
            config.enable = intTag(cgi(camera.getHandlerNO(), "cmd=getAudioAlarmConfig"), "isEnable");
            camera.getDetectConfig().setAudioDetectConfig(config);
            return config;
        });
    }

    /** Alarm input, kept on the camera. */
    @Override
    public void getCameraOption21(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            IOAlarmConfig config = read(camera.getHandlerNO(), new IOAlarmConfig(), EllaRaJNI::GetIOAlarmConfig);
            camera.getDetectConfig().setIoAlarmConfig(config);
            return config;
        });
    }

    /** Temperature alarm, kept on the camera. */
    @Override
    public void getCameraOption22(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            TempAlarmConfig config = read(camera.getHandlerNO(), new TempAlarmConfig(), EllaRaJNI::GetTemperatureAlarmConfig);
            camera.getDetectConfig().setTempDetectConfig(config);
            return config;
        });
    }

    /** Humidity alarm, kept on the camera. */
    @Override
    public void getCameraOption23(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            HumidityAlarmConfig config = read(camera.getHandlerNO(), new HumidityAlarmConfig(), EllaRaJNI::GetHumidityAlarmConfig);
            camera.getDetectConfig().setHumidityDetectConfig(config);
            return config;
        });
    }

    /** Human detection, kept on the camera. */
    @Override
    public void getHumanConfig(Camera camera, TaskCallback callback) {
        request(camera, callback, () -> {
            HumanDetectConfig config = new HumanDetectConfig();
            config.enable = intTag(cgi(camera.getHandlerNO(), "cmd=getHumanDetectConfig"), "isEnable");
            // As with sound detection, only isEnable is filled, and the config replaces the
            // camera's copy.
            camera.getDetectConfig().setHumanDetectConfig(config);
            return config;
        });
    }

    @Override
    public void setHumanConfig(final Camera camera, final HumanDetectConfig args, final TaskCallback callback) {
        // args.enable goes into the command as it is; onProgress gets the XML reply.
        request(camera, callback, () -> cgi(camera.getHandlerNO(), "cmd=setHumanDetectConfig&isEnable=" + args.enable));
    }

    @Override
    public void getCameraIntOption14(final int i, final TaskCallback callback) {
        request(callback, () -> {
            String xml = cgi(i, "cmd=getPedestrianDetectConfig");
            PedestrianDetectConfig config = new PedestrianDetectConfig();
            config.isEnable = intTag(xml, "isEnable");
            config.isTrackEnable = intTag(xml, "isTrackEnable");
            return config;
        });
    }

    @Override
    public void setPedestrianConfig(final int type, final PedestrianDetectConfig config, final TaskCallback callback) {
        // Both flags are sent as given, and the reply is not parsed.
        request(callback, () -> cgi(type, "cmd=setPedestrianDetectConfig&isEnable=" + config.isEnable
                + "&isTrackEnable=" + config.isTrackEnable));
    }

    /** The token that licenses human detection on the camera. */
    @Override
    public void getCameraIntOption13(final int i, final TaskCallback callback) {
        // A reply without a token tag delivers null to onProgress rather than failing.
        request(callback, () -> tag(cgi(i, "cmd=getDetectToken"), "token"));
    }

    @Override
    public void setCameraTextOption11(final int i, final String s, final TaskCallback callback) {
        request(callback, () -> cgi(i, "cmd=setDetectToken&token=" + encode(s)));
    }

    /** Sends the alarm settings, as Gson writes them (their field names are the device keys). */
    @Override
    public void setCameraSetting(final Camera camera, final AlarmSettingInfo alarmSettingInfo, final TaskCallback callback) {
        request(camera, callback, () -> json(camera.getHandlerNO(), 24031, new Gson().toJson(alarmSettingInfo)));
    }

    /** Switches the motion alarm and gives the alarm settings the camera then has. */
    @Override
    public void setCameraFlag5(final Camera camera, final boolean enable, final TaskCallback callback) {
        request(camera, callback, () -> {
            // The current settings are read first (cfgType 0). The reply's "ret" key is removed,
            // and enable is set to 1 or 0, before the whole object is written back.
            JSONObject config = json(camera.getHandlerNO(), 24033, "{\"cfgType\":0}");
            config.remove("ret");
            config.put("enable", enable ? 1 : 0);
            json(camera.getHandlerNO(), 24031, config.toString());
            // The result is built from the object just sent, not read again from the camera.
            return new Gson().fromJson(config.toString(), AlarmSettingInfo.class);
        });
    }

    // ----- privacy areas -----

    @Override
    public void getCameraIntOption23(final int i, final TaskCallback callback) {
        // The privacy reads pass a null payload and deliver the whole JSON reply; the set calls
        // deliver the reply too.
        request(callback, () -> json(i, 24077, null));
    }

    @Override
    public void setCameraIntOption11(final int i, final int value, final TaskCallback callback) {
        // value goes in as isEnable, without being limited to 0 or 1.
        request(callback, () -> json(i, 24075, new JSONObject().put("isEnable", value).toString()));
    }

    @Override
    public void getCameraIntOption22(final int i, final TaskCallback callback) {
        request(callback, () -> json(i, 24081, null));
    }

    /** Saves the privacy areas, JSON text with an "area" array. */
    @Override
    public void setCameraTextOption13(final int i, final String s, final TaskCallback callback) {
        // s is passed to the device unchanged, with no validation here.
        request(callback, () -> json(i, 24079, s));
    }

    // ----- Alexa -----

    @Override
    public void getCameraIntOption9(final int i, final TaskCallback callback) {
        // A reply without a state field gives 0.
        request(callback, () -> json(i, 34039, null).optInt("state"));
    }

    @Override
    public void getCameraIntOption10(final int i, final TaskCallback callback) {
        // getCameraIntOption10 sends state 2 and getCameraIntOption11 sends state 1; each delivers
        // the number it sent.
        request(callback, () -> alexaState(i, 2));
    }

    @Override
    public void getCameraIntOption11(final int i, final TaskCallback callback) {
        request(callback, () -> alexaState(i, 1));
    }

    @Override
    public void setCameraBoolOption(final int cmdId, final boolean boolValue, final TaskCallback callback) {
        // true sends state 2, as getCameraIntOption10 does, and false sends 0.
        request(callback, () -> alexaState(cmdId, boolValue ? 2 : 0));
    }

    // ----- recording, storage and playback -----

    /** Reads the scheduled recording and keeps it on the camera. */
    @Override
    public void getRecordStatus(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            String xml = cgi(camera.getHandlerNO(), "cmd=getScheduleRecordConfig");
            ScheduleRecordConfig config = new ScheduleRecordConfig();
            config.isEnable = intTag(xml, "isEnable");
            config.isEnableAudio = intTag(xml, "isEnableAudio");
            config.spaceFullMode = intTag(xml, "spaceFullMode");
            // One scheduleN tag is read per entry of the schedule array, starting from schedule0.
            // A missing tag gives 0, and the text is parsed as a long.
            for (int i = 0; i < config.schedule.length; i++) {
                String day = tag(xml, "schedule" + i);
                config.schedule[i] = TextUtils.isEmpty(day) ? 0 : Long.parseLong(day.trim());
            }
            // The config replaces the camera's copy, which getCameraOption24 later sends back.
            camera.setScheduleRecordConfig(config);
            return config;
        });
    }

    /** Sends the scheduled recording kept on the camera. */
    @Override
    public void getCameraOption24(final Camera camera, final TaskCallback callback) {
        request(camera, callback, () -> {
            ScheduleRecordConfig config = camera.getScheduleRecordConfig();
            // Writes the same names that getRecordStatus reads, so a read, an edit of the camera's
            // copy and this send form a round trip. For example, isEnable 1 with two schedule
            // entries 5 and 0 gives "...&isEnable=1&...&schedule0=5&schedule1=0".
            StringBuilder cmd = new StringBuilder("cmd=setScheduleRecordConfig&isEnable=").append(config.isEnable)
                    .append("&isEnableAudio=").append(config.isEnableAudio)
                    .append("&spaceFullMode=").append(config.spaceFullMode);
            for (int i = 0; i < config.schedule.length; i++) {
                cmd.append("&schedule").append(i).append('=').append(config.schedule[i]);
            }
            return cgi(camera.getHandlerNO(), cmd.toString());
        });
    }

    @Override
    public void setCameraIntOption6(final Camera camera, final int i, final TaskCallback callback) {
        // i is the only value chosen; the third SDK argument is null.
        request(camera, callback, () -> ok(EllaRaJNI.SetRecordPath(camera.getHandlerNO(), i, null)));
    }

    /** Checks that the camera can play back: logged in, and for the SD card (false) a card is in. */
    @Override
    public void setCameraFlag(final Camera camera, final boolean enabled, final TaskCallback callback) {
        checkPlayback(camera, enabled, callback);
    }

    @Override
    public void setCameraFlag2(final Camera camera, boolean flag, final TaskCallback callback) throws DeviceException {
        checkUiThread("checkPlayback");
        // The UI-thread check runs first, so a call from another thread throws without logging in.
        checkPlayback(camera, flag, callback);
    }

    @Override
    public void openPlayback(final Camera camera, final OpenPlaybackArgs args, final TaskCallback callback) {
        request(camera, callback, () -> openPlaybackFile(camera, args));
    }

    /** Plays the SD-card file at str. */
    @Override
    public void setCameraTextOption5(final Camera camera, final String str, final TaskCallback callback) {
        final OpenPlaybackArgsType3 args = new OpenPlaybackArgsType3();
        // The SD-card file path selects the recording; the other arguments keep their defaults.
        args.filePath = str;
        openPlayback(camera, args, callback);
    }

    @Override
    public Future getPlaybackList(final int handle, final GetPlaybackListArgsType1 args, final TaskCallback listenable) {
        // Returns the pool's Future so the caller can cancel a list query that is still waiting;
        // no login is done.
        return request(listenable, () -> {
            PlaybackRecordListArgsArrayType1 records = new PlaybackRecordListArgsArrayType1();
            ok(EllaRaJNI.getPlaybakVideoList(handle, args, records, 0));
            return records;
        });
    }

    /**
     * The SD-card files of day a (the day number that DateUtil.getDayNumber gives for a local
     * date) and record type b (0 scheduled, 1 alarm, 2 all), from file c up to file d; with d 0
     * none, only the total count that a count query wants.
     */
    @Override
    public void setCameraParams(final Camera camera, final int a, final int b, final int c, final int d, final TaskCallback callback) {
        request(camera, callback, () -> {
            GetPlaybackListArgsType0 args = new GetPlaybackListArgsType0();
            // Day a starts at a·86400 seconds UTC; subtracting the local zone offset at that
            // instant gives local midnight. In a zone at UTC+8 the offset is 28800000 ms, so sTime
            // is a·86400 − 28800.
            args.sTime = a * 86400L - TimeZone.getDefault().getOffset(a * 86400000L) / 1000;
            // The window always spans exactly 86400 seconds from that start.
            args.eTime = args.sTime + 86400;
            args.type = b;
            args.startNo = c;
            // c is the first file index and d the end: for c 0 and d 20 the count is 20, and d ≤ c
            // asks for no files, leaving only totalCnt.
            args.cnt = Math.max(0, d - c);
            PlaybackRecordListArgsArrayType1 records = new PlaybackRecordListArgsArrayType1();
            ok(EllaRaJNI.getPlaybakVideoList(camera.getHandlerNO(), args, records, 0));
            ArrayList<SDPlaybackParam> files = new ArrayList<>();
            // Only the first list of the result is used: its curCnt entries become the files, and
            // its totalCnt the total.
            for (int i = 0; i < records.list[0].curCnt; i++) {
                files.add(new SDPlaybackParam(records.list[0].recordPath[i]));
            }
            return new SDPlayBackInfo(records.list[0].totalCnt, files);
        });
    }

    /** Keeps on the camera the days (yyyyMMdd) of month b of year c that have recordings. */
    @Override
    public void setCameraOption(final Camera camera, final int b, final int c, final TaskCallback callback) {
        request(camera, callback, () -> {
            Calendar month = Calendar.getInstance();
            // clear resets every field, so the start is midnight on day 1 of month b (1 to 12,
            // hence b − 1) of year c, in the default time zone.
            month.clear();
            month.set(c, b - 1, 1);
            GetPlaybackListArgsType0 args = new GetPlaybackListArgsType0();
            args.sTime = month.getTimeInMillis() / 1000;
            month.add(Calendar.MONTH, 1);
            // The end is the start of the next month; December rolls over into January of the next
            // year.
            args.eTime = month.getTimeInMillis() / 1000;
            args.type = 2;
            // Type 2 asks for all recordings, and at most 1000 records are requested for the
            // month.
            args.cnt = 1000;
            PlaybackRecordListArgsArrayType0 records = new PlaybackRecordListArgsArrayType0();
            ok(EllaRaJNI.getPlaybakVideoList(camera.getHandlerNO(), args, records, 0));
            List<String> days = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < records.list[0].curCnt; i++) {
                PlaybackRecordListInfoArgsType0 record = records.list[0].list[i];
                // Each record's start second becomes a local calendar day. Recordings that start
                // on the same local day add a single entry, kept in the order first seen.
                day.setTimeInMillis(record.sTime * 1000);
                String date = String.format(Locale.US, "%04d%02d%02d", day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                if (!days.contains(date)) {
                    days.add(date);
                }
            }
            // The list replaces the camera's date list and is also delivered.
            camera.setDateList(days);
            return days;
        });
    }

    /** Sends command a with its data b as hex text. */
    @Override
    public void setCameraStringPair2(final Camera camera, final String name, final String value, final TaskCallback callback) {
        // The name goes into the command unencoded, and the value URL-encoded.
        request(camera, callback, () -> cgi(camera.getHandlerNO(), "cmd=" + name + "&data=" + encode(value)));
    }

    // ----- CGI and Wi-Fi -----

    /** Sends a CGI command ("cmd=name&key=value..."); onProgress gets the XML reply. */
    @Override
    public void sendCgiCommand(final Camera camera, final String text, final TaskCallback callback) {
        // text is sent unchanged, so any encoding of values is up to the caller.
        request(camera, callback, () -> cgi(camera.getHandlerNO(), text));
    }

    @Override
    public void getFtpConfig(Camera camera, TaskCallback callback) {
        // onProgress gets the raw XML reply; nothing is parsed.
        sendCgiCommand(camera, "cmd=getFtpConfig", callback);
    }

    @Override
    public void getSmtpConfig(Camera camera, TaskCallback callback) {
        sendCgiCommand(camera, "cmd=getSMTPConfig", callback);
    }

    /** Sets the camera's Wi-Fi network, with key as its password. */
    @Override
    public void setWifiDetail(final Camera camera, final WifiDetail args, final String username, final TaskCallback callback) {
        request(camera, callback, () -> setWifi(camera, args, username));
    }

    @Override
    public void setWifiDetail2(final Camera camera, final WifiDetail wifiDetail, final String ssid, final TaskCallback callback) {
        // Here too the third argument goes to setWifi as the key, while the SSID comes from
        // wifiDetail.
        request(camera, callback, () -> setWifi(camera, wifiDetail, ssid));
    }
}
