/*
 * Callbacks for the camera settings screen: login, readings such as sleep, LED, night vision,
 * music, OSD and time, and a success and failure pair for each write. Every implementation must
 * provide the abstract methods. The default methods do nothing, so a screen overrides only the
 * results it shows.
 */
package com.zendevo.zendevo.module.setting.view;

import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;

/**
 * The camera settings screen, as SettingPresenter reports to it.
 */
public interface SettingView {
    void onCameraLoginSuccess();

    void onSetOsdSuccess();

    void onPowerFrequencyFailed();

    void onRestartSuccess();

    void onRestartFailed();

    /** The camera sleeps: only the rows that work while it sleeps are shown. */
    void showSleepLayout();

    /**
     * A reading of whether the camera sleeps; onGetSleepStateFailed is its failure counterpart,
     * and onSetSleepModeSuccess carries its own sleep flag.
     */
    void onSleepState(boolean isSleep);

    void onGetSleepStateFailed();

    void onSetSleepModeSuccess(boolean isSleep);

    void onSetSleepModeFailed();

    void onGetWifiConfig(WifiConfig wifiConfig);

    void onMusicPlayState(MusicPlayStateInfo info);

    void onNightVisionMode(int modeId);

    void onMusicStopped();

    void onMusicPlaying();

    void onMusicPlayDisabled();

    void onShareState(boolean flag);

    void onMusicPlayEnabled();

    void onFaceDetectState(boolean flag);

    void onMusicPlayFinished();

    void onXhPlaybackSupport(boolean canUse);

    void onInfraredAutoState(boolean enabled);

    void onMusicPaused();

    void onLedState(boolean flag);

    /**
     * Pairs with onSetOsdSuccess near the top; the order of methods in this interface carries no
     * meaning.
     */
    void onSetOsdFailed();

    void onNightLightMode(boolean flag);

    void onMusicResumed();

    void onTipVoiceState(boolean flag);

    void onSetNightVisionSuccess();

    void onMusicStopSuccess();

    void onLightState(boolean state);

    void onMusicStopFailed();

    void onPrivacyMaskState(boolean enable);

    void onMusicUnavailable();

    void onSetNightVisionFailed();

    void onSetLedSuccess();

    void onSetLedFailed();

    void onSetNightLightSuccess();

    void onSetNightLightFailed();

    void onSetTipVoiceSuccess();

    void onSetTipVoiceFailed();

    void onSetRecordSuccess();

    void onSetRecordFailed();

    void onSetDeviceNameSuccess();

    void onSetDeviceNameFailed();

    void onLocalMacResult(int localMac);

    void onMacAddress(String mac);

    /**
     * The success passes the time as a String; the failure passes nothing.
     */
    void onSyncTimeSuccess(String time);

    void onSyncTimeFailed();

    void onTimezone(int timezoneGMT);

    void onOsdSetting(OSDSetting osd);

    void onDeviceName(String name);

    /**
     * This takes a handle ID, so it is an overload and not the Activity lifecycle method; an
     * Activity that implements this interface has two unrelated onResume methods.
     */
    void onResume(int handleID);

    void onAutoSleepState(boolean enable);

    void onLightSwitch(boolean light);

    void onInfoLedState(boolean infoLED);

    // Results of the presenter's other requests. The settings screen does not show them; a
    // screen that does overrides them.

    default void showSystemTime(String time) {
    }

    default void showSystemTimeError() {
    }

    default void showMusicSendResult(String state) {
    }

    default void showMusicSendError() {
    }

    default void showDeviceNameError() {
    }

    default void onVideoModeSet() {
    }

    default void onVideoModeError() {
    }

    default void showOsdSettingError() {
    }

    default void onOsdDisplaySaved() {
    }

    default void onOsdDisplayError() {
    }

    default void showOsdFlag(boolean enabled) {
    }

    default void showOsdFlagError() {
    }

    default void onSoundModeSet() {
    }

    default void onSoundModeError() {
    }

    default void showPowerState(boolean on) {
    }

    default void showAudioStateError() {
    }

    default void showDeviceStatus() {
    }

    default void showDeviceStatusError() {
    }

    default void showPlayState() {
    }

    default void showPlayError() {
    }

    default void showStorageInfo() {
    }

    default void showRecordState() {
    }

    default void showFlipMode(boolean enabled) {
    }

    default void showImageFlip(boolean enabled) {
    }

    default void showAntiFlicker(boolean enabled) {
    }

    default void showHdrMode(boolean enabled) {
    }
}
