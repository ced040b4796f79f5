/*
 * Wraps the Wi-Fi connection check and the opening of the system Wi-Fi settings.
 */
package com.zendevo.zendevo.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zendevo.zendevo.common.wifi.WifiUtils;

/**
 * The phone's Wi-Fi state for the LAN search screen.
 */
public class WlanHelper {

    private final Context context;

    public WlanHelper(Context context) {
        // The application context avoids holding an activity.
        this.context = context.getApplicationContext();
    }

    public boolean isWlanConnected() {
        return WifiUtils.isWifiConnected(context);
    }

    /**
     * Opens the phone's Wi-Fi settings.
     */
    public void openWlanSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
