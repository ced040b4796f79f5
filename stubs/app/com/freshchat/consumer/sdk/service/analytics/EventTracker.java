package com.freshchat.consumer.sdk.service.analytics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Freshchat's EventTracker. Its analytics service can't be reached from here: an
 * event is written to the log (tag EventTracker).
 */
public class EventTracker {

    /** EventTracker.EventType */
    public enum EventType {
        channels_launch,
        faqs_launch,
        faq_search_launch
    }

    private final EventType type;

    private final Map<String, String> properties = new LinkedHashMap<>();

    public EventTracker(Context context, EventType type) {
        this.type = type;
    }

    public EventTracker addProperty(String name, String value) {
        properties.put(name, value);
        return this;
    }

    public void track() {
        Log.d("EventTracker", type + " " + properties);
    }
}
