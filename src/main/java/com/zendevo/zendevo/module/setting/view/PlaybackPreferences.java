/*
 * Kept in a static field, so it lasts as long as the process and starts false again at each
 * launch.
 */
package com.zendevo.zendevo.module.setting.view;

/**
 * Playback choices that outlive a playback screen: whether the sound of the last playback was
 * muted.
 */
public class PlaybackPreferences {
    public static boolean audioMuted = false;
}
