/*
 * Converts between CustomDateCalendar values, the date-label text and yyyyMMdd keys, and steps
 * dates by day or month. It also runs the calendar UI: showing and hiding it with animations,
 * redrawing the month pages and scrolling to a day. formatDate and toDateKey undo each other in
 * both locale orders, and parseDate and formatDateString are built on them. Checks against today
 * go through compareToToday, which orders dates as plain numbers.
 */
package com.zendevo.zendevo.module.cloudvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.message.VideoCalendarView;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.Calendar;

/**
 * Date helpers shared by the screens that show a month calendar over a date label: the label
 * reads yyyy-MM-dd in Chinese and MM-dd-yyyy otherwise, and record dates are keyed yyyyMMdd.
 */
public class CalendarUtils {

    /**
     * Which way the month pager was moved by the month buttons; a swipe leaves NO_SILDE.
     */
    public enum SlideDirection {
        /**
         * updateCalendarPage moves the month forward for RIGHT and back for LEFT.
         */
        RIGHT, LEFT, NO_SILDE
    }

    /**
     * Pads 0 to 9 with one zero: 7 gives "07" and 12 gives "12". Negative values are not padded,
     * so -3 stays "-3".
     */
    public static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * For year Y, month 3 and day 9, this gives "Y-03-09" in a Chinese locale and "03-09-Y"
     * otherwise.
     */
    public static String formatDate(CustomDateCalendar date) {
        String month = padTwoDigits(date.month);
        String day = padTwoDigits(date.day);
        if (CommonUtils.isChineseLocale()) {
            return date.year + "-" + month + "-" + day;
        }
        return month + "-" + day + "-" + date.year;
    }

    /**
     * Formats a yyyyMMdd key as a label; any other text is returned as it is.
     */
    public static String formatDateString(String dateKey) {
        // Null, and anything that is not exactly eight digits, is returned unchanged. Month and
        // day are not range-checked, so a key with month 13 is still formatted.
        if (dateKey == null || !dateKey.matches("\\d{8}")) {
            return dateKey;
        }
        return formatDate(new CustomDateCalendar(Integer.parseInt(dateKey.substring(0, 4)),
                Integer.parseInt(dateKey.substring(4, 6)), Integer.parseInt(dateKey.substring(6))));
    }

    /**
     * Reads a label in either order back into a date, or today when the text is no date.
     */
    public static CustomDateCalendar parseDate(TextView dateView) {
        // The label is first reduced to its key, so year-first and month-first labels are parsed
        // the same way.
        String key = dateView == null ? "" : toDateKey(dateView.getText().toString());
        if (TextUtils.isEmpty(key)) {
            return new CustomDateCalendar();
        }
        return new CustomDateCalendar(Integer.parseInt(key.substring(0, 4)),
                Integer.parseInt(key.substring(4, 6)), Integer.parseInt(key.substring(6)));
    }

    /**
     * The yyyyMMdd key of a label, or "" when the text is no date.
     */
    public static String toDateKey(String dateText) {
        if (dateText == null) {
            return "";
        }
        // Splitting on '-' needs exactly three parts. A four-character first part means year
        // first; otherwise the order is taken as month, day, year.
        String[] parts = dateText.trim().split("-");
        if (parts.length != 3) {
            return "";
        }
        String year = parts[0].length() == 4 ? parts[0] : parts[2];
        String month = parts[0].length() == 4 ? parts[1] : parts[0];
        String day = parts[0].length() == 4 ? parts[2] : parts[1];
        String key = year + month + day;
        // Unpadded parts such as 3 and 9 make the key shorter than eight digits, so they are
        // rejected, as is any non-digit text.
        return key.matches("\\d{8}") ? key : "";
    }

    public static CustomDateCalendar getCurrentDate() {
        return new CustomDateCalendar();
    }

    public static boolean isToday(CustomDateCalendar date) {
        return date != null && compareToToday(date) == 0;
    }

    /**
     * Only today and earlier days can be picked; later days hold no recordings yet.
     */
    public static boolean isSelectable(CustomDateCalendar date) {
        // Null is never selectable. Today compares as 0, earlier days compare negative, and both
        // pass.
        return date != null && compareToToday(date) <= 0;
    }

    public static CustomDateCalendar nextDay(CustomDateCalendar date) {
        // All four steppers go through shift, so month and year boundaries are handled by
        // Calendar.
        return shift(date, Calendar.DAY_OF_MONTH, 1);
    }

    public static CustomDateCalendar previousDay(CustomDateCalendar date) {
        return shift(date, Calendar.DAY_OF_MONTH, -1);
    }

    public static CustomDateCalendar nextMonth(CustomDateCalendar date) {
        return shift(date, Calendar.MONTH, 1);
    }

    public static CustomDateCalendar prevMonth(CustomDateCalendar date) {
        return shift(date, Calendar.MONTH, -1);
    }

    /**
     * The view is made visible before the fade-in starts, so the animation can be seen.
     */
    public static void showCalendar(View calendarView, Context context) {
        calendarView.setVisibility(View.VISIBLE);
        calendarView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_fade_in));
    }

    public static void hideCalendar(View calendarView, Context context) {
        calendarView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_fade_out));
        calendarView.setVisibility(View.GONE);
    }

    /**
     * Called when the pager settles on a page: the month moves the way the buttons asked, and
     * every card (CalendarCardView or the message screen's VideoCalendarView) is drawn again for
     * the month now shown.
     */
    public static void updateCalendarPage(int position, View[] views, SlideDirection direction,
                                          CalendarViewAdapter adapter) {
        // A views array, when given, is used instead of the adapter's pages. Taking position
        // modulo the page count lets the pager report positions beyond the array length.
        View[] pages = views != null ? views : adapter.getViews();
        View current = pages[position % pages.length];
        if (direction != SlideDirection.NO_SILDE) {
            boolean next = direction == SlideDirection.RIGHT;
            // Only the page now shown changes its month; every page is then redrawn below.
            if (current instanceof VideoCalendarView && next) {
                ((VideoCalendarView) current).nextMonth();
            } else if (current instanceof VideoCalendarView) {
                ((VideoCalendarView) current).previousMonth();
            } else if (next) {
                ((CalendarCardView) current).nextMonth();
            } else {
                ((CalendarCardView) current).previousMonth();
            }
        }
        // Null entries are skipped. Every other page must be a VideoCalendarView or a
        // CalendarCardView, because the else branch casts it.
        for (View page : pages) {
            if (page instanceof VideoCalendarView) {
                ((VideoCalendarView) page).refreshCalendar();
            } else if (page != null) {
                ((CalendarCardView) page).refreshCalendar();
            }
        }
    }

    /**
     * Scrolls so that the week row holding the day is in view (a month has at most six rows).
     */
    public static void scrollToDay(final ScrollView scrollView, final int day) {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return;
        }
        // The scroll is posted so that it runs after layout, when the child's height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Six equal rows are assumed. Day 15 falls in row (15 - 1) / 7 = 2, so the view
                // scrolls down two row heights; days 1 to 7 stay at the top.
                int rowHeight = scrollView.getChildAt(0).getHeight() / 6;
                scrollView.smoothScrollTo(0, rowHeight * ((day - 1) / 7));
            }
        });
    }

    private static int compareToToday(CustomDateCalendar date) {
        CustomDateCalendar today = new CustomDateCalendar();
        // Each date becomes the number yyyyMMdd, so a single int compare orders dates. Month 3,
        // day 9 contributes 309 to the year times 10000.
        int value = date.year * 10000 + date.month * 100 + date.day;
        int todayValue = today.year * 10000 + today.month * 100 + today.day;
        return Integer.compare(value, todayValue);
    }

    private static CustomDateCalendar shift(CustomDateCalendar date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so only the given date is set. Calendar months are
        // zero-based, which is why the month is lowered by one here and raised by one below.
        // Adding a month to the 31st lands on the last day of a shorter month, and a day step
        // across a month end carries into the next month.
        calendar.clear();
        calendar.set(date.year, date.month - 1, date.day);
        calendar.add(field, amount);
        return new CustomDateCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
