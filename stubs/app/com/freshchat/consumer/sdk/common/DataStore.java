package com.freshchat.consumer.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.freshchat.consumer.sdk.beans.Category;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for Freshchat's DataStore: the stand-in's own small FAQ store. Its categories are there
 * once a sync (SolutionsSyncer) has set the sync marker; marker and push token are kept in the shared
 * preferences "freshchat".
 */
public class DataStore {

    /**
     * This stub hardcodes its categories, unlike Freshchat, whose FAQ categories come from its
     * server.
     */
    private static final List<Category> CATEGORIES = Arrays.asList(
            new Category("getting-started", "Getting started",
                    "Create an account, sign in, and add your first camera from the device list.",
                    Collections.singletonList("account")),
            new Category("adding-devices", "Adding devices",
                    "Add a camera over Wi-Fi, by cable, or by scanning the QR code on the device.",
                    Collections.singletonList("devices")),
            new Category("live-video", "Live video and playback",
                    "Watch live video, talk through the camera, and play back recordings from the SD card or the cloud.",
                    Collections.singletonList("video")),
            new Category("alerts", "Alerts",
                    "Set up motion and sound detection, and choose which alerts reach your phone.",
                    Collections.singletonList("alerts")),
            new Category("cloud-storage", "Cloud storage",
                    "See your cloud plan, its recordings, and how long they are kept.",
                    Collections.singletonList("cloud")));

    private final SharedPreferences preferences;

    private DataStore(Context context) {
        preferences = context.getSharedPreferences("freshchat", Context.MODE_PRIVATE);
    }

    public static DataStore getInstance(Context context) {
        return new DataStore(context);
    }

    /** Empty until the first sync. */
    public String getSolutionsSyncMarker() {
        return preferences.getString("solutions_sync_marker", "");
    }

    public void setSolutionsSyncMarker(String marker) {
        preferences.edit().putString("solutions_sync_marker", marker).apply();
    }

    public List<Category> getCategories() {
        return getSolutionsSyncMarker().isEmpty() ? Collections.emptyList() : CATEGORIES;
    }

    public void setPushRegistrationToken(String token) {
        preferences.edit().putString("push_registration_token", token).apply();
    }
}
