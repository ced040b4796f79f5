/*
 * Orders date strings in yyyyMMdd form from latest to earliest.
 */
package com.zendevo.zendevo.entity;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class SortMap implements Comparator<Object> {

    @Override
    public int compare(Object p1, Object p2) {
        String one = (String) p1;
        String two = (String) p2;
        // The arguments are swapped to give the latest date first; any argument that is not a
        // String throws ClassCastException.
        return Long.compare(getInt(two), getInt(one));
    }

    @SuppressLint("SimpleDateFormat")
    private long getInt(String s) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = formatter.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

}
