/*
 * Eager singleton whose logEvent only formats the event name and parameters into one info log line
 * under the tag AnalyticsTracker.
 */
package com.zendevo.zendevo.util;

import android.os.Bundle;

import com.zendevo.zendevo.common.log.Logger;

/**
 * Usage events of the screens (name and parameters). No analytics service is linked into the
 * app, so each event is written to the app log.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Null params log the name alone; otherwise the Bundle's own text form follows after a
        // space.
        Logger.info("AnalyticsTracker", name + (params == null ? "" : " " + params));
    }
}
