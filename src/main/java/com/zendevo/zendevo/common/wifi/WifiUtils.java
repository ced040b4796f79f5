/*
 * Static helpers that read the phone's Wi-Fi state from system services, each coping with a
 * service that is not there.
 */
package com.zendevo.zendevo.common.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi connection and the networks around it.
 */
public class WifiUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks only about Wi-Fi, so a phone on mobile data alone gives false; a missing service
        // also gives false.
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static WifiInfo getConnectionInfo(Context context) {
        // Uses the application context so the service isn't tied to a short-lived activity.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Null when the service is not available.
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static List<ScanResult> getScanResults(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        // Never null: with no service or no results a new empty list is returned; otherwise the
        // system's own list.
        return results == null ? new ArrayList<ScanResult>() : results;
    }
}
