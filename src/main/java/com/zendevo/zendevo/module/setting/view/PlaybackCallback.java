/*
 * Callbacks with no logic for a playback screen. Records are listed first, then played, paused,
 * stopped, sought or downloaded, with a failure callback for each step that can fail.
 */
package com.zendevo.zendevo.module.setting.view;

import com.ivyio.sdk.PlaybackRecordListArgsType1;
import com.ivyio.sdk.PlaybackVideoInfo;
import com.zendevo.zendevo.entity.SDPlayBackInfo;

/**
 * A playback screen, as the SD-card and cloud playback presenters drive it.
 */
public interface PlaybackCallback {
    /** The camera's device state (and so its card state) is known. */
    void checkSdCard();

    void showRecordList(SDPlayBackInfo playbackInfo);

    /** How many records the chosen day and type have. */
    void setRecordOffset(int offset);

    void onLoadFailed();

    void onPlayStarted(PlaybackVideoInfo videoInfo, String source);

    void onPlayFailed(String source);

    void onPlayPaused();

    void onPlayStopped();

    void onSeekStart();

    void onSeekFailed();

    void onDownloadStart();

    void onDownloadFailed();

    void onPlaybackReset();

    void onRecordListArgs(PlaybackRecordListArgsType1 args);

    void onPlaybackIdle();
}
