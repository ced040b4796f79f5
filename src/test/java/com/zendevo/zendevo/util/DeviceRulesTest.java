/*
 * Covers two groups of CommonUtils helpers: looking devices up in the AppGlobals camera and NVR
 * lists by MAC or UID, and turning a week's schedule, a cell mask and area rectangles into what
 * the motion screen shows.
 */
package com.zendevo.zendevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.nvr.NVR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The device rules that pushes, the device list and the motion screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    /**
     * 48 ones, since a day has 24 × 2 half hours.
     */
    private static final long FULL_DAY = (1L << 48) - 1; // every half hour of a day

    @Test
    public void devicesAreFoundByMacAndCamerasByUid() {
        AppHost.cloud();
        Camera camera = new Camera();
        camera.setMacAddr("00AA11BB22CC");
        camera.setIpcUid("RULESUID00000000000000AA");
        NVR nvr = new NVR();
        nvr.setMacAddr("00AA11BB22DD");
        AppGlobals.cameras.add(camera);
        // Both go into the shared global lists, and assertSame below demands these very objects
        // back.
        AppGlobals.nvrs.add(nvr);

        assertSame(camera, CommonUtils.findCameraByMac("00AA11BB22CC"));
        // findDeviceByMac finds an NVR, not only cameras.
        assertSame(nvr, CommonUtils.findDeviceByMac("00AA11BB22DD"));
        // a uid typed or scanned in lower case still finds the camera
        assertSame(camera, CommonUtils.findCameraByUid("rulesuid00000000000000aa"));
    }

    @Test
    public void scheduleAndAreaDescriptionsOfTheMotionScreen() {
        AppHost.cloud();
        Context app = AppHost.app();
        long[] week = new long[7];
        // An all-zero week gives the closed text, and seven full days give the full-time text.
        assertEquals(app.getString(R.string.schedule_close), CommonUtils.getScheduleDescription(app, week));
        Arrays.fill(week, FULL_DAY);
        assertEquals(app.getString(R.string.full_time_mode), CommonUtils.getScheduleDescription(app, week));
        // Shifting right once clears the top of day 3's 48 bits, so that day is no longer full and
        // the text turns to the schedule one.
        week[3] = FULL_DAY >> 1;
        assertEquals(app.getString(R.string.schedule_mode), CommonUtils.getScheduleDescription(app, week));

        // a mask of ten rows of ten cells is the full picture only with every cell set
        int[] mask = new int[10];
        // 1023 has the ten low bits set, one per cell of a row.
        Arrays.fill(mask, 1023);
        assertTrue(CommonUtils.isFullMotionMask(mask));
        // 511 clears the tenth cell of the last row, so the mask is no longer full.
        mask[9] = 511;
        assertFalse(CommonUtils.isFullMotionMask(mask));

        // of three rectangles the first one switched on and not empty counts
        MotionDetectConfig1 config = new MotionDetectConfig1();
        // The first area is off, so the enabled 10000 square decides and counts as full; the empty
        // third area comes after it.
        config.area = new MotionDetectConfig1.AreaInfo[]{area(5000, 0), area(10000, 1), area(0, 1)};
        assertTrue(CommonUtils.isFullScreenMotionArea(config));
        // Enabling the 5000 square makes it the first area to count, and it covers only part, so
        // the answer turns false.
        config.area[0].enable = 1;
        assertFalse(CommonUtils.isFullScreenMotionArea(config));
    }

    /** A square from the top left corner. */
    private static MotionDetectConfig1.AreaInfo area(int size, int enable) {
        MotionDetectConfig1.AreaInfo area = new MotionDetectConfig1.AreaInfo();
        area.width = size;
        area.height = size;
        area.enable = enable;
        return area;
    }
}
