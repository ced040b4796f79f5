package com.zendevo.zendevo.util.parser;

import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.google.gson.Gson;

/**
 * Reads a base-station camera's motion detection settings from the JSON the station sends (keys
 * named as MotionDetectConfig1's fields).
 */
public class MotionConfigParser {

    public static MotionDetectConfig1 parse(String json) {
        return new Gson().fromJson(json, MotionDetectConfig1.class);
    }
}
