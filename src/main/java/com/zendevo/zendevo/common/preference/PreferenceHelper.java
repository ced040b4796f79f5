/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each is bound to a
 * fixed key or to a key built from a user name or MAC address. Reads return a fixed default when
 * the key is absent (0, false or an empty string). Every write goes through apply, so the new
 * value can be read in memory at once and reaches disk later. The generic getInt and putString
 * family lets other classes store values under keys they choose, in the same file as the fixed
 * keys.
 */
package com.zendevo.zendevo.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (one SharedPreferences file): the sign-in data, unlock and guide
 * flags, theme choice, per-device values and the values that other classes keep under their own
 * keys.
 */
public class PreferenceHelper {

    private static final String FILE_NAME = "cloudipc_settings";

    private final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance opened with the same name sees
        // the same values.
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // ---- values kept under the caller's key ----

    public int getInt(String key) {
        // An absent key reads as 0, so callers cannot tell a stored 0 from a missing value; the
        // two-argument form lets them pick another default.
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes asynchronously: the new value can be read at once, but it may not be on
        // disk if the process dies right away.
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // Absent keys read as an empty string, not null.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    // ---- sign-in ----

    /** The last signed-in user name, encrypted with PasswordCrypto. */
    public String getSavedUsername() {
        return prefs.getString("login_username", "");
    }

    public void saveUsername(String encryptedUsername) {
        putString("login_username", encryptedUsername);
    }

    /** The last sign-in password, encrypted with PasswordCrypto; empty once it is no longer valid. */
    public String getSavedPassword() {
        return prefs.getString("login_password", "");
    }

    public void setLoginPassword(String encryptedPassword) {
        putString("login_password", encryptedPassword);
    }

    /** True once an account has signed in on this phone. */
    public boolean getLoadingCloud() {
        return prefs.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        putBoolean("logged_in", loggedIn);
    }

    /** Set when the password changed elsewhere, so the next start asks to sign in again. */
    public boolean isReloginRequired() {
        return prefs.getBoolean("relogin_required", false);
    }

    public void setReloginRequired(boolean required) {
        putBoolean("relogin_required", required);
    }

    public void setLoginInfoChanged(boolean changed) {
        putBoolean("login_info_changed", changed);
    }

    public void setThirdPartyLogin(boolean thirdParty) {
        putBoolean("third_party_login", thirdParty);
    }

    public void setUserFlag(String userName, boolean value) {
        // The key embeds the user name, so each account keeps its own flag; a null name gives the
        // key "user_flag_null".
        putBoolean("user_flag_" + userName, value);
    }

    /** SMS verification codes asked for today. */
    public int getSmsRequestCount() {
        String today = today();
        // The count belongs to the stored day. On any other day, including the very first call, it
        // reads as 0 without clearing the stored values.
        if (!today.equals(prefs.getString("sms_request_day", ""))) {
            return 0;
        }
        return prefs.getInt("sms_request_count", 0);
    }

    public void increaseSmsRequestCount() {
        // Because the count goes through getSmsRequestCount, a new day restarts it: a stored count
        // of 5 from an earlier day becomes 1, while a count of 2 from today becomes 3.
        int count = getSmsRequestCount() + 1;
        // The day and the count are written in one edit, so they are committed together.
        prefs.edit().putString("sms_request_day", today()).putInt("sms_request_count", count).apply();
    }

    private static String today() {
        // Locale.US keeps the digits ASCII on every device. The day follows the device's default
        // time zone, so a zone change can move the reset.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    }

    // ---- unlock ----

    /** The user whose phone unlock (fingerprint or gesture) is on; empty when none. */
    public String getUnlockUserName() {
        return prefs.getString("unlock_user", "");
    }

    public void setUnlockUserName(String userName) {
        putString("unlock_user", userName);
    }

    public String getGesturePassword(String userName) {
        // Gesture passwords are kept per user, under "gesture_" followed by the name.
        return prefs.getString("gesture_" + userName, "");
    }

    public void setGesturePassword(String userName, String password) {
        putString("gesture_" + userName, password);
    }

    public boolean isUnlockSettingDisabled() {
        return prefs.getBoolean("unlock_setting_disabled", false);
    }

    public boolean isUnlockSetupDone() {
        return prefs.getBoolean("unlock_setup_done", false);
    }

    public boolean isUnlockPromptShown() {
        return prefs.getBoolean("unlock_prompt_shown", false);
    }

    public void setUnlockPromptShown(boolean shown) {
        putBoolean("unlock_prompt_shown", shown);
    }

    // ---- app settings ----

    public int getAppThemeMode() {
        return prefs.getInt("app_theme_mode", 0);
    }

    public void saveAppThemeMode(int mode) {
        putInt("app_theme_mode", mode);
    }

    public int getEssentialColorMode() {
        return prefs.getInt("essential_color_mode", 0);
    }

    public void saveEssentialColorMode(int mode) {
        putInt("essential_color_mode", mode);
    }

    public String getCurrentUid() {
        return prefs.getString("current_uid", "");
    }

    public void saveCurrentUid(String uid) {
        putString("current_uid", uid);
    }

    /**
     * The version of the stored app data; below 515 the launch screen shows the intro first.
     */
    public int getConfigVersion() {
        return prefs.getInt("config_version", 0);
    }

    public void saveConfigVersion(int version) {
        putInt("config_version", version);
    }

    public String getPushToken() {
        return prefs.getString("push_token", "");
    }

    public void savePushToken(String token) {
        putString("push_token", token);
    }

    /** Live video plays on Wi-Fi only. */
    public boolean getNetworkReady() {
        return prefs.getBoolean("wifi_only_play", false);
    }

    public void setWifiOnlyPlay(boolean wifiOnly) {
        putBoolean("wifi_only_play", wifiOnly);
    }

    /** Deleting a device also deletes its local pictures and videos. */
    public boolean getUpdating() {
        return prefs.getBoolean("delete_file_checked", false);
    }

    public void setDeleteFileChecked(boolean checked) {
        putBoolean("delete_file_checked", checked);
    }

    public boolean isDebugModeEnabled() {
        return prefs.getBoolean("debug_mode", false);
    }

    public void setDebugModeEnabled(boolean enabled) {
        putBoolean("debug_mode", enabled);
    }

    public void setRichMediaSupported(boolean supported) {
        putBoolean("rich_media_supported", supported);
    }

    public void setRichMediaEnabled(boolean enabled) {
        putBoolean("rich_media_enabled", enabled);
    }

    public void setFreeServiceClosed(String userName, boolean closed) {
        putBoolean("free_service_closed_" + userName, closed);
    }

    public void setSubscribeEmailAgree(boolean agree) {
        putBoolean("subscribe_email_agree", agree);
    }

    // ---- prompts and guides shown once ----

    public boolean isThemeDialogShown() {
        return prefs.getBoolean("theme_dialog_shown", false);
    }

    public void setThemeDialogShown() {
        // No setter clears this flag; only remove with the same key undoes it.
        putBoolean("theme_dialog_shown", true);
    }

    public boolean isPraisePromptDue() {
        return prefs.getBoolean("praise_prompt_due", false);
    }

    public void setPraisePromptDue(boolean due) {
        putBoolean("praise_prompt_due", due);
    }

    public boolean isAddDeviceGuideShown() {
        return prefs.getBoolean("add_device_guide_shown", false);
    }

    public boolean isCloudVideoGuideShown() {
        return prefs.getBoolean("cloud_video_guide_shown", false);
    }

    public void setCloudVideoGuideShown(boolean shown) {
        putBoolean("cloud_video_guide_shown", shown);
    }

    public boolean isTimelineNoteShown() {
        return prefs.getBoolean("timeline_note_shown", false);
    }

    public void setTimelineNoteShown() {
        putBoolean("timeline_note_shown", true);
    }

    public boolean getCloudListMode() {
        return prefs.getBoolean("cloud_list_mode", false);
    }

    public void setCloudListMode(boolean listMode) {
        putBoolean("cloud_list_mode", listMode);
    }

    // ---- promotions ----

    public String getPanicBuying() {
        return prefs.getString("panic_buying", "");
    }

    public void savePanicBuying(String json) {
        // The text is stored as given; nothing here parses the JSON.
        putString("panic_buying", json);
    }

    public String getPanicDate() {
        return prefs.getString("panic_date", "");
    }

    public void setPanicDate(String date) {
        putString("panic_date", date);
    }

    public boolean getPanicEnabled() {
        return prefs.getBoolean("panic_enabled", false);
    }

    public void setPanicEnabled(boolean enabled) {
        putBoolean("panic_enabled", enabled);
    }

    // ---- per device ----

    /** The id of the newest alarm message received from a device. */
    public long getMsgTime(String mac) {
        // Stored with putLong, so other readers of this key must use getLong; an absent key reads
        // as 0.
        return prefs.getLong("msg_time_" + mac, 0);
    }

    public void setMsgTime(String mac, long msgId) {
        prefs.edit().putLong("msg_time_" + mac, msgId).apply();
    }

    public boolean isWlanConnected(String mac) {
        // Per-device keys are the prefix followed by the MAC exactly as passed, so the same device
        // given in a different letter case gets a separate entry.
        return prefs.getBoolean("wlan_" + mac, false);
    }

    public void saveMacAddress(String mac, boolean wlanConnected) {
        putBoolean("wlan_" + mac, wlanConnected);
    }

    /** The firmware upgrade the user put off on a device (JSON), stored under the device's MAC. */
    public String getUpgradeCancelInfo(String mac) {
        // The MAC itself is the key, in the same namespace as the caller-key methods. So
        // remove(mac) clears the record, and a missing record reads as an empty string.
        return getString(mac);
    }

    public boolean hasUpgradeRecord(String mac) {
        // contains checks only that the key exists, whatever type its value has.
        return prefs.contains(mac);
    }
}
