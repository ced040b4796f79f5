/*
 * Declares the camera command set, where most methods return void and report through a
 * TaskCallback whose onResult carries a result object and an error code. getDiscoveryNode is the
 * exception that returns its DiscoveryNode directly, and getPlaybackList returns a Future as well
 * as taking a callback. Commands are addressed by a Camera object, by a bare int first argument
 * with no camera, or, for getPlaybackList, by an int handle plus SDK argument structs;
 * getCameraList takes only the callback. The three int-pair setters and connectCamera take no
 * callback, so they report nothing back to the caller.
 */
package com.zendevo.zendevo.common.sdk;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EInfraLedMode;
import com.zendevo.zendevo.module.setting.dropbox.AlarmSettingInfo;
import com.zendevo.zendevo.sync.DeviceException;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.OpenPlaybackArgs;

import java.util.concurrent.Future;

public interface CameraCommands {

    /**
     * The getters from here to getPedestrianConfig share the (Camera, TaskCallback) shape, and
     * onResult hands the result over as Object, so the caller must cast it to the type that each
     * query produces.
     */
    void getCameraInfo(Camera camera, TaskCallback callback);

    void getCameraConfig(Camera camera, TaskCallback callback);

    void getPtzStatus(Camera camera, TaskCallback callback);

    void getAlarmConfig(Camera camera, TaskCallback callback);

    void getRecordConfig(Camera camera, TaskCallback callback);

    void getWifiConfig(Camera camera, TaskCallback callback);

    void getTimeConfig(Camera camera, TaskCallback callback);

    void getOsdConfig(Camera camera, TaskCallback callback);

    void getMotionConfig(Camera camera, TaskCallback callback);

    void getAudioConfig(Camera camera, TaskCallback callback);

    void getLedConfig(Camera camera, TaskCallback callback);

    void getSnapshot(Camera camera, TaskCallback callback);

    void getStreamInfo(Camera camera, TaskCallback callback);

    void getUserList(Camera camera, TaskCallback callback);

    void getDeviceTime(Camera camera, TaskCallback callback);

    void getStorageInfo(Camera camera, TaskCallback callback);

    void getFirmwareInfo(Camera camera, TaskCallback callback);

    void getRecordStatus(Camera camera, TaskCallback callback);

    void getSdCardStatus(Camera camera, TaskCallback callback);

    void getPlaybackConfig(Camera camera, TaskCallback callback);

    void getUpnpConfig(Camera camera, TaskCallback callback);

    void getDdnsConfig(Camera camera, TaskCallback callback);

    void getSmtpConfig(Camera camera, TaskCallback callback);

    void getFtpConfig(Camera camera, TaskCallback callback);

    void getHumanConfig(Camera camera, TaskCallback callback);

    void getPedestrianConfig(Camera camera, TaskCallback callback);

    /**
     * This call is synchronous and returns the node for the given uri directly instead of through
     * a callback.
     */
    DiscoveryNode getDiscoveryNode(String uri);

    /**
     * The Future is a raw type, so its result type is unchecked at compile time, and the
     * listenable parameter is an ordinary TaskCallback.
     */
    Future getPlaybackList(int handle, GetPlaybackListArgsType1 args, TaskCallback listenable);


    /**
     * There is no callback, so the caller gets no result or error code from this setter;
     * setCameraIntPair2 and setCameraIntPair2Unused have the same (int, int) shape.
     */
    void setCameraIntPair(int type, int value);

    void setCameraIntOption3(int type, int value, int value2, TaskCallback callback);

    void setCameraIntOption2(int type, int value, TaskCallback callback);

    void getCameraIntOption(int type, TaskCallback callback);

    /**
     * Here the callback comes before the trailing int, unlike setCameraIntOption2 and
     * setCameraIntOption3, so the arguments for this method need a different order.
     */
    void setCameraIntOptionAt(int type, TaskCallback callback, int value);

    /**
     * The mode is type-checked through the EInfraLedMode enum, while the extra int beside it is
     * not.
     */
    void setInfraLedMode(int type, EInfraLedMode infraLedMode, int value, TaskCallback callback);

    void setPedestrianConfig(int type, PedestrianDetectConfig pedestrianDetectConfig, TaskCallback callback);

    void setCameraTextOption(int cmdId, String stringValue, TaskCallback callback);

    void setCameraBoolOption(int cmdId, boolean boolValue, TaskCallback callback);

    void getCameraList(TaskCallback callback);

    /**
     * Connecting reports nothing through this interface, whereas logoutCamera takes a
     * TaskCallback.
     */
    void connectCamera(Camera camera);


    /**
     * Four untyped ints from a to d follow the camera, so swapping any two of them still compiles.
     */
    void setCameraParams(Camera camera, int a, int b, int c, int d, TaskCallback callback);

    void setCameraOption(final Camera camera, final int b, final int c, TaskCallback callback);

    /**
     * Unlike setCameraOption just above, this declares DeviceException, so the caller must handle
     * a synchronous throw as well as the error code in onResult.
     */
    void getCameraOption(final Camera camera, final int b, final TaskCallback callback) throws DeviceException;

    void getCameraStatus(final Camera camera, final TaskCallback callback);

    void setCameraSetting(Camera camera, AlarmSettingInfo alarmSettingInfo, TaskCallback callback);

    void setHumanConfig(final Camera camera, HumanDetectConfig args, final TaskCallback callback);

    void setMusicPlayState(final Camera camera, final MusicPlayStateInfo args, final TaskCallback callback);

    void setOsdSetting(final Camera camera, OSDSetting args, final TaskCallback callback);

    void setInfraledSchedule(final Camera camera, final ScheduleInfraledConfig args, final TaskCallback callback);

    /**
     * This and setWifiDetail2 differ only in the names of their String parameters (username here,
     * ssid there), so only the method name selects which variant runs.
     */
    void setWifiDetail(final Camera camera, final WifiDetail args, final String username, final TaskCallback callback);

    void openPlayback(final Camera camera, final OpenPlaybackArgs args, final TaskCallback callback);

    /**
     * New credentials travel as two plain Strings in one call, and setCameraStringPair2 has the
     * identical shape with parameters named name and value.
     */
    void setCameraStringPair(final Camera camera, final String newUsername, final String newPassword, final TaskCallback callback);

    void setCameraFlag(final Camera camera, final boolean enabled, final TaskCallback callback);

    /**
     * resetCamera and rebootCamera share an identical (Camera, TaskCallback) signature, so calling
     * one in place of the other compiles without complaint.
     */
    void resetCamera(final Camera camera, final TaskCallback callback);

    void rebootCamera(final Camera camera, final TaskCallback callback);

    void setCameraIntPair2(final int b, final int c);

    void setCameraIntOption4(final int b, final int i, final int value, final TaskCallback callback);

    void setCameraIntOption5(final int i, final int value, final TaskCallback callback);

    /**
     * getCameraIntOption through getCameraIntOption23 all take (int, TaskCallback), so the number
     * in the name is the only thing that selects the command.
     */
    void getCameraIntOption2(final int i, final TaskCallback callback);

    void setCameraTextOption2(final int i, final String text, final TaskCallback callback);

    void setCameraIntOption6(final Camera camera, final int i, final TaskCallback callback);

    void logoutCamera(final Camera camera, final TaskCallback callback);

    void setMusicPlayState2(final Camera camera, final MusicPlayStateInfo musicPlayStateInfo, final TaskCallback callback);

    void setWifiDetail2(final Camera camera, final WifiDetail wifiDetail, final String ssid, final TaskCallback callback);

    /**
     * The whole command goes in as one String, and nothing in the signature encodes or validates
     * it.
     */
    void sendCgiCommand(final Camera camera, final String text, final TaskCallback callback);

    void setCameraStringPair2(final Camera camera, final String name, final String value, final TaskCallback callback);

    /**
     * Of the flag setters, only this one declares DeviceException; setCameraFlag and
     * setCameraFlag3 to setCameraFlag5 do not.
     */
    void setCameraFlag2(final Camera camera, boolean flag, final TaskCallback callback) throws DeviceException;

    void setCameraIntPair2Unused(final int b, final int c);

    void setCameraIntOption7(final int i, final int value, final TaskCallback callback);

    void getCameraIntOption3(final int i, final TaskCallback callback);

    void setCameraTextOption4(final int i, final String str, final TaskCallback callback);

    void setCameraIntOption8(final Camera camera, final int i, final TaskCallback callback);

    void getCameraOption3(final Camera camera, final TaskCallback callback);

    /**
     * This text setter and setCameraTextOption7 take a Camera, where the other numbered text
     * setters take a bare int first.
     */
    void setCameraTextOption5(final Camera camera, final String str, final TaskCallback callback);

    void setCameraFlag3(final Camera camera, boolean flag, TaskCallback callback);

    void setCameraIntOption9(final int i, final int value, final TaskCallback callback);

    void getCameraIntOption4(final int i, final TaskCallback callback);

    void setCameraTextOption6(final int i, final String str, final TaskCallback callback);

    void setCameraIntOption10(final Camera camera, final int i, final TaskCallback callback);

    void getCameraOption4(final Camera camera, final TaskCallback callback);

    void setCameraTextOption7(final Camera camera, final String str, final TaskCallback callback);

    void setCameraFlag4(final Camera camera, final boolean flip, final TaskCallback callback);

    void setCameraIntOption11(final int i, final int value, final TaskCallback callback);

    void getCameraIntOption5(final int i, final TaskCallback callback);

    void setCameraTextOption8(final int i, final String s, final TaskCallback callback);

    void setCameraIntOption12(final Camera camera, final int i, final TaskCallback callback);

    void getCameraOption5(final Camera camera, final TaskCallback callback);

    void setCameraFlag5(final Camera camera, final boolean enable, final TaskCallback callback);

    void getCameraIntOption6(final int i, final TaskCallback callback);

    void setCameraTextOption9(final int i, final String s, final TaskCallback callback);

    void setCameraIntOption13(final Camera camera, final int i, final TaskCallback callback);

    void getCameraOption6(final Camera camera, final TaskCallback callback);

    void getCameraIntOption7(final int i, final TaskCallback callback);

    void setCameraTextOption10(final int i, String s, final TaskCallback callback);

    void getCameraOption7(final Camera camera, final TaskCallback callback);

    void getCameraIntOption8(final int i, final TaskCallback callback);

    void setCameraTextOption11(final int i, final String s, final TaskCallback callback);

    void getCameraOption8(final Camera camera, final TaskCallback callback);

    void getCameraIntOption9(final int i, final TaskCallback callback);

    void setCameraTextOption12(final int i, final String s, final TaskCallback callback);

    void getCameraOption9(final Camera camera, final TaskCallback callback);

    void getCameraIntOption10(final int i, final TaskCallback callback);

    void setCameraTextOption13(final int i, final String s, final TaskCallback callback);

    void getCameraOption10(final Camera camera, final TaskCallback callback);

    void getCameraIntOption11(final int i, final TaskCallback callback);

    void getCameraOption11(final Camera camera, final TaskCallback callback);

    void getCameraIntOption12(final int i, final TaskCallback callback);

    void getCameraOption12(final Camera camera, final TaskCallback callback);

    void getCameraIntOption13(final int i, final TaskCallback callback);

    /**
     * openLiveVideo and closeLiveVideo both declare DeviceException, so both ends of a live
     * session need a try block as well as the callback's error code.
     */
    void openLiveVideo(final Camera camera, final TaskCallback callback) throws DeviceException;

    void getCameraIntOption14(final int i, final TaskCallback callback);

    void closeLiveVideo(final Camera camera, final TaskCallback callback) throws DeviceException;

    void getCameraIntOption15(final int i, final TaskCallback callback);

    /**
     * getCameraOption15 to getCameraOption17 declare DeviceException, while getCameraOption3 to 12
     * and getCameraOption18 to 26 do not, even though all of them take (Camera, TaskCallback).
     */
    void getCameraOption15(final Camera camera, final TaskCallback callback) throws DeviceException;

    void getCameraIntOption16(final int i, final TaskCallback callback);

    void getCameraOption16(final Camera camera, final TaskCallback callback) throws DeviceException;

    void getCameraIntOption17(final int i, final TaskCallback callback);

    void getCameraOption17(final Camera camera, final TaskCallback callback) throws DeviceException;

    void getCameraIntOption18(final int i, final TaskCallback callback);

    void getCameraOption18(final Camera camera, final TaskCallback callback);

    void getCameraIntOption19(final int i, final TaskCallback callback);

    void getCameraOption19(final Camera camera, final TaskCallback callback);

    void getCameraIntOption20(final int i, final TaskCallback callback);

    void getCameraOption20(final Camera camera, final TaskCallback callback);

    void getCameraIntOption21(final int i, final TaskCallback callback);

    void getCameraOption21(final Camera camera, final TaskCallback callback);

    void getCameraIntOption22(final int i, final TaskCallback callback);

    void getCameraOption22(final Camera camera, final TaskCallback callback);

    void getCameraIntOption23(final int i, final TaskCallback callback);

    void getCameraOption23(final Camera camera, final TaskCallback callback);

    /**
     * getCameraOption24 to getCameraOption26 have no int-addressed getCameraIntOption partner,
     * unlike the alternating pairs above, because the int-addressed series stops at 23.
     */
    void getCameraOption24(final Camera camera, final TaskCallback callback);

    void getCameraOption25(final Camera camera, final TaskCallback callback);

    void getCameraOption26(final Camera camera, final TaskCallback callback);

}
