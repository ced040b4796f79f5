package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.common.DataStore;
import com.freshchat.consumer.sdk.service.sync.options.SyncPriority;

/**
 * Stands in for Freshchat's SolutionsSyncer. The FAQ service can't be reached from here: a sync
 * marks the stand-in's own store as synced and then, on the main thread, announces
 * "com.freshchat.consumer.sdk.actions.SolutionsUpdated" as the SDK does.
 */
public final class SolutionsSyncer {

    private SolutionsSyncer() {
    }

    public static void sync(Context context, SyncPriority priority) {
        final Context app = context.getApplicationContext();
        DataStore.getInstance(app).setSolutionsSyncMarker(Long.toString(System.currentTimeMillis()));
        new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("com.freshchat.consumer.sdk.actions.SolutionsUpdated")));
    }
}
