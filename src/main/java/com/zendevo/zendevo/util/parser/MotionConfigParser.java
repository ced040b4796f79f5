/*
 * Fills a fresh MotionDetectConfig1 in the order switch and intervals, then schedule, then areas.
 * A JSON error stops the filling where it happened, and the partly filled config is still
 * returned.
 */
package com.zendevo.zendevo.util.parser;

import com.ellara.sdk.nvr.MotionDetectConfig1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a base-station camera's motion detection settings from the JSON the station sends: the
 * switch, alarm type, linkage, intervals, the weekly schedule and up to three areas, each with its
 * own sensitivity. A reply that is not JSON gives the settings read so far.
 */
public class MotionConfigParser {

    public static MotionDetectConfig1 parse(String json) {
        MotionDetectConfig1 config = new MotionDetectConfig1();
        try {
            JSONObject object = new JSONObject(json);
            // optInt gives 0 for an absent or non-numeric key, so a missing field reads as zero.
            config.isEnable = object.optInt("enable");
            config.alarmType = object.optInt("alarmType");
            config.linkage = object.optInt("linkage");
            config.snapInterval = object.optInt("snapInterval");
            config.triggerInterval = object.optInt("triggerInterval");
            JSONArray schedule = object.optJSONArray("schedule");
            // Copies at most as many entries as schedules holds, so extra entries in the reply are
            // dropped and missing ones keep their defaults.
            for (int i = 0; schedule != null && i < Math.min(schedule.length(), config.schedules.length); i++) {
                config.schedules[i] = schedule.getLong(i);
            }
            JSONArray areas = object.optJSONArray("area");
            if (areas != null && areas.length() > 0) {
                // The sensitivity array is replaced by one sized to the areas read: five areas
                // with an x.length of 3 give three.
                config.sensitivity = new int[Math.min(areas.length(), config.x.length)];
                for (int i = 0; i < config.sensitivity.length; i++) {
                    // An entry that is not an object throws here, leaving the later areas unread.
                    JSONObject area = areas.getJSONObject(i);
                    config.x[i] = area.optInt("x");
                    config.y[i] = area.optInt("y");
                    config.width[i] = area.optInt("width");
                    config.height[i] = area.optInt("height");
                    config.sensitivity[i] = area.optInt("sensitivity");
                    config.valid[i] = area.optInt("enable");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
