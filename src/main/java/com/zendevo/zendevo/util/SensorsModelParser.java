/*
 * Pulls numbered tags out of the reply with one regex per tag and builds one SensorModel per
 * index.
 */
package com.zendevo.zendevo.util;

import com.zendevo.zendevo.entity.SensorModel;
import com.zendevo.zendevo.entity.SensorsModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a camera's CGI reply about its wireless sensors:
 * {@code <CGI_Result><result>0</result><sensorId0>..</sensorId0><sensorName0>..</sensorName0>
 * <sensorType0>..</sensorType0>...</CGI_Result>}, one numbered group per sensor.
 */
public class SensorsModelParser {

    /**
     * Null when the text is no CGI reply.
     */
    public static SensorsModel parse(String xml) {
        String result = element(xml, "result");
        if (result == null) {
            return null;
        }
        SensorsModel model = new SensorsModel();
        model.setResult(result);
        // Indices are read from 0 up to the first missing sensorIdN, so ids 0 and 1 with no 2 give
        // two sensors, and a gap ends the list.
        for (int i = 0; ; i++) {
            String id = element(xml, "sensorId" + i);
            if (id == null) {
                break;
            }
            String name = element(xml, "sensorName" + i);
            String type = element(xml, "sensorType" + i);
            // A missing name becomes empty and a missing or empty type becomes 0; a type that is
            // not a number throws NumberFormatException out of parse.
            model.sensorModelList.add(new SensorModel(id, name == null ? "" : name,
                    type == null || type.isEmpty() ? 0 : Integer.parseInt(type.trim())));
        }
        return model;
    }

    private static String element(String xml, String name) {
        // DOTALL lets a value span lines, and the lazy group stops at the first closing tag.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
