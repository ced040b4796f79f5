/*
 * Callbacks only, with no logic; the presenter calls them after base station requests for motion
 * settings, removal, LED, voice, volume, stream type and firmware.
 */
package com.zendevo.zendevo.module.setting.view;

/**
 * What BpiSettingPresenter reports to the settings screen of one camera of a base station.
 */
public interface BpiSettingView {
    void updateMotionConfig();

    void onRemoveFailed();

    void onBpiRemoved();

    /** A write finished, successfully or not; the screen reads the options again. */
    void refreshOptions();

    void setLedState(boolean enabled);

    void setVoiceState(boolean enabled);

    void setVolume(int volume);

    void refreshStreamType();

    void onFirmwareChecked();
}
