/*
 * Each start logs an app_start event, with the Account's user name as the "user" parameter, and
 * then stops the service.
 */
package com.zendevo.zendevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.AnalyticsTracker;

/**
 * Reports that the signed-in user opened the main screen, then stops.
 */
public class UserBehaviorReportService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle params = new Bundle();
        params.putString("user", Account.getInstance().getUserName());
        AnalyticsTracker.getInstance().logEvent("app_start", params);
        // stopSelf(startId) stops the service only if no later start has come in, so a newer start
        // is not cut short.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
