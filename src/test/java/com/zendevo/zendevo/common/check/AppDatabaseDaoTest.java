/*
 * Exercises the alarm store through the app's own entry points. Alarms go in through
 * CommonUtils.parsePushMessage in the shape the cloud sends them. They come out through
 * AppDatabaseDao's date and message queries, filtered by MAC, day, alert type and the signed-in
 * user tag. signedIn gives every test a new user tag, so rows from other tests or runs never reach
 * its queries. The trim test writes rows straight into tab_alarmmsg, with mac and usertag
 * encrypted by PasswordCrypto so the queries find them, and then checks which days survive
 * trimOldAlarmMsgs.
 */
package com.zendevo.zendevo.common.check;

import static org.junit.Assert.assertEquals;

import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PasswordCrypto;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The alarm store's rules: which alarms a device, day and alert type show, and trimming. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseDaoTest {

    private static final long DAY = 86400L;
    /**
     * In seconds, as push and day expect. JUnit makes a new instance per test, so all pushes
     * within one test share this value.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void signedIn() {
        AppHost.cloud();
        // nanoTime makes the tag new for each test, so the store holds nothing for this user at
        // the start.
        Account.getInstance().setUserTag("dao-" + System.nanoTime());
    }

    @Test
    public void alarmsAreChosenByDeviceDayAndType() throws Exception {
        camera("DA0000000001");
        camera("DA0000000002");
        push("DA0000000001", 1, now, 1);
        push("DA0000000001", 2, now, 2);
        push("DA0000000001", 1, now - DAY, 3);
        push("DA0000000002", 1, now, 4);

        String today = day(now), yesterday = day(now - DAY);
        // Only days that hold an alarm for this MAC are returned, newest first, in the yyyyMMdd
        // form that day produces.
        assertEquals(Arrays.asList(today, yesterday), AppDatabaseDao.queryAlarmDates("DA0000000001", "", 0));
        // Type 0 takes every type: today's type-1 and type-2 alarms give 2, while asking for type
        // 2 alone gives 1.
        assertEquals(2, AppDatabaseDao.queryAlarmMsgs("DA0000000001", "", today, 0).length);
        assertEquals(1, AppDatabaseDao.queryAlarmMsgs("DA0000000001", "", today, 2).length);
        assertEquals(1, AppDatabaseDao.queryAlarmMsgs("DA0000000001", "", yesterday, 0).length);
        // the date button's label, as the screen passes it after a day is picked
        String label = CalendarUtils.formatDateString(yesterday);
        // The formatted label has to select the same day as the raw yyyyMMdd string.
        assertEquals(1, AppDatabaseDao.queryAlarmMsgs("DA0000000001", "", label, 0).length);
        // An empty MAC spans all devices. Today holds two alarms of the first camera and one of
        // the second, so the count is 3.
        assertEquals(3, AppDatabaseDao.queryAlarmMsgs("", "", today, 0).length);

        Account.getInstance().setUserTag("dao-other-" + System.nanoTime());
        // The same query under another user tag finds nothing, so each signed-in user sees only
        // their own rows.
        assertEquals(0, AppDatabaseDao.queryAlarmMsgs("DA0000000001", "", today, 0).length);
    }

    @Test
    public void trimKeepsTheNewestTenThousand() {
        // The recursive CTE counts i from 0 to 10001, giving 10002 rows. Rows with i below 2 get
        // the oldest day, i equal to 2 the middle day, and all others the newest day. printf turns
        // i into a time of day, e.g. i 3661 gives 01:01:01, so every row is distinct.
        String mac = PasswordCrypto.encrypt("DA0000000004");
        String tag = PasswordCrypto.encrypt(Account.getInstance().getUserTag());
        // 10002 alarms: the 2 oldest on 2025-12-31, 1 on 2026-01-01, 9999 on 2026-01-02
        AlarmStore.getInstance().getWritableDatabase().execSQL("INSERT INTO tab_alarmmsg (mac, usertag, type, date)"
                + " WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 10001)"
                + " SELECT ?, ?, 1, CASE WHEN i < 2 THEN '2025-12-31' WHEN i < 3 THEN '2026-01-01' ELSE '2026-01-02' END"
                + " || printf(' %02d:%02d:%02d', i / 3600, i / 60 % 60, i % 60) FROM n", new Object[]{mac, tag});

        // Keeping the newest 10000 of 10002 rows removes exactly the two with the oldest date.
        AppDatabaseDao.trimOldAlarmMsgs("tab_alarmmsg");

        // The oldest day is gone because both of its rows were the ones trimmed; the middle day's
        // single row survives.
        assertEquals(Arrays.asList("20260102", "20260101"), AppDatabaseDao.queryAlarmDates("DA0000000004", "", 0));
    }

    private static void camera(String mac) {
        Camera camera = new Camera();
        camera.setMacAddr(mac);
        AppGlobals.cameras.add(camera);
    }

    /** An alarm as the cloud's message list gives it to the app (msgId rising per device). */
    private static void push(String mac, int type, long time, long msgId) throws Exception {
        // The alarm body is JSON nested as a string inside the outer message, which carries
        // msgTime2 and msgId; the time goes in both, in seconds.
        String content = new JSONObject().put("msg_type", type).put("mac", mac).put("title", "t" + msgId)
                .put("times", String.valueOf(time)).toString();
        CommonUtils.parsePushMessage(new JSONObject().put("msgTime2", time).put("msgId", String.valueOf(msgId))
                .put("content", content).toString(), false, true, null);
    }

    private static String day(long time) {
        // time is in seconds, so it is scaled to milliseconds. The default time zone applies, and
        // the pattern matches the dates queryAlarmDates returns.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time * 1000));
    }
}
