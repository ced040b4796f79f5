/*
 * Static helpers that use java.util.Calendar to turn a year and a 1-based month into day counts
 * and first weekdays, and that compare a CustomDateCalendar with today. Each comparison reads the
 * clock afresh.
 */
package com.zendevo.zendevo.entity;

import java.util.Calendar;

/**
 * Month arithmetic for the calendars (months 1 to 12; month 0 is December of the year before).
 */
public class DateUtilCalendar {

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthDays(int year, int month) {
        // getActualMaximum gives the real length, so February 2024 gives 29 and February 2023
        // gives 28.
        return firstOfMonth(year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The weekday of the month's first day, 0 for Sunday to 6 for Saturday.
     */
    public static int getWeekDayFromDate(int year, int month) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting SUNDAY gives 0 to 6; a month that
        // starts on a Wednesday gives 3.
        return firstOfMonth(year, month).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static boolean isCurrentMonth(CustomDateCalendar date) {
        CustomDateCalendar today = new CustomDateCalendar();
        return date.year == today.year && date.month == today.month;
    }

    public static boolean isToday(CustomDateCalendar date) {
        CustomDateCalendar today = new CustomDateCalendar();
        return isCurrentMonth(date) && date.day == today.day;
    }

    /**
     * Compares year, then month, then day, so 2023-12-31 is before 2024-01-01 even though its
     * month and day are larger.
     */
    public static boolean isBeforeToday(CustomDateCalendar date) {
        CustomDateCalendar today = new CustomDateCalendar();
        if (date.year != today.year) {
            return date.year < today.year;
        }
        if (date.month != today.month) {
            return date.month < today.month;
        }
        return date.day < today.day;
    }

    private static Calendar firstOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time-of-day fields so that only the date set below counts.
        // month - 1 converts to Calendar's 0-based month, and a lenient Calendar rolls month 0
        // back to December of the year before.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }
}
