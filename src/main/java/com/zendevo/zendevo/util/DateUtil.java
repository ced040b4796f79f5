/*
 * Static date helpers. Every format or parse makes a new SimpleDateFormat in Locale.US, and parse
 * failures become -1, which callers treat as unreadable. Day arithmetic goes through local-time
 * Calendars, and the HH:mm helpers convert between text, minutes and milliseconds of the day.
 */
package com.zendevo.zendevo.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Chronometer;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time text for the screens. Cloud dates are "yyyy-MM-dd HH:mm:ss" in local time; times
 * of day on the timelines are "HH:mm".
 */
public class DateUtil {

    private static final String CLOUD_DATE = "yyyy-MM-dd HH:mm:ss";

    public static String format(String pattern, long millis) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits and the am/pm marker the same in every phone language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String formatDate(String pattern, long millis) {
        return format(pattern, millis);
    }

    public static String formatNow(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    /**
     * The current time as "yyyy-MM-dd-HH-mm-ss".
     */
    public static String getCurrentDateString() {
        return formatNow("yyyy-MM-dd-HH-mm-ss");
    }

    /**
     * The date part ("yyyy-MM-dd") of a cloud date.
     */
    public static String formatDate(String cloudDate) {
        // Null, empty, or text shorter than the 10 date characters comes back unchanged.
        return TextUtils.isEmpty(cloudDate) || cloudDate.length() < 10 ? cloudDate : cloudDate.substring(0, 10);
    }

    /**
     * The time part ("HH:mm:ss") of a cloud date.
     */
    public static String formatTime(String cloudDate) {
        // Takes characters 11 to 18, after the space; null, empty, or text shorter than 19
        // characters comes back unchanged.
        return TextUtils.isEmpty(cloudDate) || cloudDate.length() < 19 ? cloudDate : cloudDate.substring(11, 19);
    }

    /**
     * A cloud date as the phone shows times: "yyyy-MM-dd hh:mm:ss a".
     */
    public static String formatAlarmTime(String cloudDate) {
        long millis = parseTime(cloudDate, CLOUD_DATE);
        // Unreadable text is shown as received.
        return millis < 0 ? cloudDate : format("yyyy-MM-dd hh:mm:ss a", millis);
    }

    /**
     * Parses text in the given pattern; -1 when it does not match.
     */
    public static long parseTime(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            // parse may stop before the end of the text, so trailing text after a match is
            // accepted.
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static long toMillis(String cloudDate) {
        return parseTime(cloudDate, CLOUD_DATE);
    }

    /**
     * A cloud date as the calendar the cloud video screen starts playing at.
     */
    public static Calendar toPlayTime(String cloudDate) {
        Calendar calendar = Calendar.getInstance();
        long millis = toMillis(cloudDate);
        // Unreadable text leaves the calendar at the current time.
        if (millis >= 0) {
            calendar.setTimeInMillis(millis);
        }
        return calendar;
    }

    /**
     * Minutes since midnight of an "HH:mm" time.
     */
    public static int parseMinutes(String hourMinute) {
        String[] parts = hourMinute.split(":");
        // "08:30" gives 8 * 60 + 30 = 510; text without a colon or with non-digits throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * Milliseconds since midnight of an "HH:mm" time.
     */
    public static long parseHourMinute(String hourMinute) {
        // 510 minutes become 30,600,000 ms.
        return TimeUnit.MINUTES.toMillis(parseMinutes(hourMinute));
    }

    /**
     * "HH:mm" of a time given in milliseconds since midnight.
     */
    public static String toHourMinute(long millisOfDay) {
        // Seconds are truncated: 90,000 ms is 1 minute, "00:01".
        return formatDay(TimeUnit.MILLISECONDS.toMinutes(millisOfDay));
    }

    /**
     * "HH:mm" of a time given in minutes since midnight.
     */
    public static String formatDay(long minutesOfDay) {
        // 510 gives "08:30"; values of a day or more are not wrapped, so 1500 gives "25:00".
        return String.format(Locale.US, "%02d:%02d", minutesOfDay / 60, minutesOfDay % 60);
    }

    /**
     * "HH:mm:ss" of a duration given in seconds.
     */
    public static String formatSeconds(String seconds) {
        long total = Long.parseLong(seconds);
        // 3725 gives "01:02:05"; hours are not capped at 24, and non-digit text throws
        // NumberFormatException.
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
    }

    /**
     * Shows the time since the chronometer started as "HH:mm:ss".
     */
    public static void formatChronometer(Chronometer chronometer) {
        // getBase is on the elapsedRealtime clock, so the difference is the running time.
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(formatSeconds(String.valueOf(seconds)));
    }

    /**
     * The date that lies the given number of days from today, "yyyy-MM-dd".
     */
    public static String formatLeftDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Negative days go back; adding to DAY_OF_YEAR carries over month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format("yyyy-MM-dd", calendar.getTimeInMillis());
    }

    /**
     * Whole days from the start of date1's day to the start of date2's day.
     */
    public static int daysBetween(Date date1, Date date2) {
        // Rounding absorbs daylight-saving days: a 23-hour day gives 0.958, which rounds to 1.
        return (int) Math.round((startOfDay(date2.getTime()) - startOfDay(date1.getTime())) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Whole days between two cloud dates (or millisecond values); 0 when one cannot be read.
     */
    public static int getDaysBetween(String start, String end) {
        long from = toMillisOrNumber(start);
        long to = toMillisOrNumber(end);
        if (from < 0 || to < 0) {
            return 0;
        }
        return daysBetween(new Date(from), new Date(to));
    }

    /**
     * The cycle length in days while the period has not ended yet, otherwise 0.
     */
    public static int getCycleDays(String cycleValue, String endTime) {
        long end = toMillisOrNumber(endTime);
        // An unreadable end gives -1, which is below the current time, so it also returns 0.
        if (TextUtils.isEmpty(cycleValue) || end < System.currentTimeMillis()) {
            return 0;
        }
        try {
            return Integer.parseInt(cycleValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Days since 1970-01-01 of a date (month from 0).
     */
    public static long getDayNumber(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        // Adding the zone and DST offsets turns local midnight into a whole number of UTC days, so
        // the epoch's first day gives 0 in any time zone.
        return TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
    }

    /**
     * The short names of the weekdays whose bit (bit 0 is Sunday) is set.
     */
    public static ArrayList<String> getWeekdayNames(long weekdayBits) {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        ArrayList<String> result = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            // weekdayBits 5 (binary 101) selects Sunday and Tuesday. Calendar.SUNDAY is 1,
            // matching getShortWeekdays, whose names start at index 1.
            if ((weekdayBits >> day & 1) == 1) {
                result.add(names[Calendar.SUNDAY + day]);
            }
        }
        return result;
    }

    private static long toMillisOrNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        // All-digit text is read as epoch milliseconds; more than 19 digits overflows and throws
        // NumberFormatException.
        if (TextUtils.isDigitsOnly(text)) {
            return Long.parseLong(text);
        }
        return toMillis(text);
    }

    private static long startOfDay(long millis) {
        // Uses the default time zone, so the start of day is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
