/*
 * Parses a reply with four areas and a week schedule, and checks that the first three areas are
 * kept, each with its own sensitivity, position, width and enable flag. Replies without areas, or
 * not JSON at all, leave sensitivity null.
 */
package com.zendevo.zendevo.util.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellara.sdk.nvr.MotionDetectConfig1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A base-station camera's motion settings as the station's JSON reply gives them to the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class MotionConfigParserTest {

    /**
     * Every area starts at y 0 and is 5000 high; only x, width, sensitivity and enable differ
     * between them.
     */
    private static JSONObject area(int x, int width, int sensitivity, int enable) throws Exception {
        return new JSONObject().put("x", x).put("y", 0).put("width", width).put("height", 5000)
                .put("sensitivity", sensitivity).put("enable", enable);
    }

    @Test
    public void areasKeepTheirOwnSensitivityUpToThree() throws Exception {
        JSONArray areas = new JSONArray().put(area(0, 10000, 2, 1)).put(area(100, 4000, 0, 0))
                .put(area(200, 3000, 1, 1)).put(area(300, 2000, 2, 1));
        JSONArray schedule = new JSONArray();
        for (int day = 0; day < 7; day++) {
            // Day 6 has no half hour on, and the other six days have all 48 bits set.
            schedule.put(day == 6 ? 0 : (1L << 48) - 1);
        }
        MotionDetectConfig1 config = MotionConfigParser.parse(new JSONObject().put("enable", 1)
                .put("schedule", schedule).put("area", areas).toString());

        assertEquals(1, config.isEnable);
        assertEquals(0, config.schedules[6]);
        // 2, 0 and 1 come from the first three areas in order; the fourth area's 2 and its x of
        // 300 are dropped.
        assertArrayEquals(new int[]{2, 0, 1}, config.sensitivity);
        assertArrayEquals(new int[]{0, 100, 200}, config.x);
        assertArrayEquals(new int[]{10000, 4000, 3000}, config.width);
        assertArrayEquals(new int[]{1, 0, 1}, config.valid);

        // without areas there is no sensitivity, and the screen keeps what it showed
        assertNull(MotionConfigParser.parse("{\"enable\":0}").sensitivity);
        // A reply that is not JSON still yields a config rather than an exception.
        assertNull(MotionConfigParser.parse("busy").sensitivity);
    }
}
