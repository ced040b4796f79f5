/*
 * Broadcast receiver that raises a static flag when the system reports a time-zone change, so
 * other code can check the flag later.
 */
package com.zendevo.apppush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes that the phone's time zone changed, so the cloud video screens reload their timeline
 * (cloud times are shown in local time).
 */
public class TimeZoneReceiver extends BroadcastReceiver {

    /**
     * Set to true on every change. Nothing in this class clears it, so it stays true until the
     * code that reads it resets it.
     */
    public static boolean TIMEZONECHANGE = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            TIMEZONECHANGE = true;
        }
    }
}
