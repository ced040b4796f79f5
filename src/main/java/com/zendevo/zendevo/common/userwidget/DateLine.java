/*
 * Builds seven day labels once in the constructor and tracks the chosen day and the days with
 * recordings as yyyymmdd string keys. Every change of state goes through refresh: a new data list,
 * a day set from outside or a tap. refresh recolours and re-underlines each label by comparing its
 * key with chosenKey and dataList. Only a tap, through choose, calls the listener; setChosenDay
 * moves the mark silently.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.entity.CustomDateCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Row of the last seven days ending today. A day with recordings is underlined, the chosen day is
 * drawn in the variable color, and tapping a day chooses it.
 */
public class DateLine extends LinearLayout {
    private static final int DAYS = 7;

    /**
     * One Calendar per label, in the same order as the child views; the days are fixed when the
     * view is built.
     */
    private final List<Calendar> days = new ArrayList<>();
    private List<String> dataList;
    private String chosenKey;
    private DateChangeListener listener;

    public DateLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar day = Calendar.getInstance();
        // Step back six days so that the seventh label, after six more steps, is today; e.g. on
        // the 10th the labels run 4 to 10.
        day.add(Calendar.DAY_OF_MONTH, -(DAYS - 1));
        for (int i = 0; i < DAYS; i++) {
            // Each label keeps its own clone, because day goes on being advanced by later passes
            // of the loop.
            final Calendar date = (Calendar) day.clone();
            days.add(date);
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(date);
                }
            });
            // Width 0 with weight 1 shares the row equally among the seven labels.
            addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Today is the chosen day until setChosenDay or a tap changes it.
        chosenKey = keyOf(days.get(DAYS - 1));
        refresh();
    }

    /**
     * Days with recordings, each as year, two-digit month and two-digit day ("20240307").
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        refresh();
    }

    public void setChosenDay(CustomDateCalendar date) {
        if (date != null) {
            // date.month is taken as 1 to 12, the same form choose writes into CustomDateCalendar.
            chosenKey = keyOf(date.year, date.month, date.day);
            refresh();
        }
    }

    public void setOnDateChangeListener(DateChangeListener listener) {
        this.listener = listener;
    }

    private void choose(Calendar date) {
        String key = keyOf(date);
        // A tap on the day that is already chosen does nothing and never reaches the listener.
        if (key.equals(chosenKey)) {
            return;
        }
        chosenKey = key;
        refresh();
        if (listener != null) {
            CustomDateCalendar chosen = new CustomDateCalendar();
            chosen.setYear(date.get(Calendar.YEAR));
            // Calendar months count from 0, so 1 is added to give 1 to 12 in the date handed to
            // the listener.
            chosen.setMonth(date.get(Calendar.MONTH) + 1);
            chosen.setDay(date.get(Calendar.DAY_OF_MONTH));
            listener.onDateChange(chosen);
        }
    }

    private void refresh() {
        for (int i = 0; i < DAYS; i++) {
            // Child i is the label built for days[i], so the indexes line up as long as no other
            // child is added.
            TextView label = (TextView) getChildAt(i);
            String key = keyOf(days.get(i));
            // The colour string is read from AppGlobals on every refresh and parsed with
            // Color.parseColor, which throws on a string it cannot read; days that are not chosen
            // are grey.
            label.setTextColor(key.equals(chosenKey) ? Color.parseColor(AppGlobals.appSetting.variableColorNor) : Color.GRAY);
            // A null data list underlines no day; a match needs the exact string key.
            boolean hasData = dataList != null && dataList.contains(key);
            // Only the underline bit is set or cleared, so the label's other paint flags stay as
            // they were.
            label.setPaintFlags(hasData ? label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                    : label.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    private static String keyOf(Calendar date) {
        return keyOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    private static String keyOf(int year, int month, int day) {
        // Locale.US keeps the digits ASCII and %02d pads month and day; e.g. 2023, 11, 5 gives
        // 20231105.
        return String.format(Locale.US, "%d%02d%02d", year, month, day);
    }

    public interface DateChangeListener {
        void onDateChange(CustomDateCalendar date);
    }
}
