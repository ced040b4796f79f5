/*
 * Holds a calendar day in public year, month and day fields, with month counted from 1, unlike
 * java.util.Calendar. DateUtilCalendar compares these fields against today. week is never set
 * here, so it stays 0 until a caller assigns it.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day on the calendars of the alarm and cloud video screens: year, month (1 to 12), day, and
 * the row or column the calendar shows it in (week).
 */
public class CustomDateCalendar implements Serializable {

    public int year;
    public int month;
    public int day;
    public int week;

    /** Today. */
    public CustomDateCalendar() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is stored as 1.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDateCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The given date's month on another day.
     */
    public static CustomDateCalendar modifiDayForObject(CustomDateCalendar date, int day) {
        // week is not carried over. day is not checked, so 31 in a 30-day month is kept as given.
        return new CustomDateCalendar(date.year, date.month, day);
    }

    public void setYear(int year) { this.year = year; }
    public void setMonth(int month) { this.month = month; }
    public void setDay(int day) { this.day = day; }
}
