/*
 * Groups objects under a title and orders groups by title in reverse, so a sorted list puts the
 * greater title first.
 */
package com.zendevo.zendevo.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class Roll implements Comparable<Object>{
    private String _title;
    private List<Object> rollFiles = new ArrayList<Object>();

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public List<Object> getRollFiles() {
        return rollFiles;
    }

    /**
     * Appends one object per call instead of replacing the list.
     */
    public void setRollFiles(Object rollFile) {
        this.rollFiles.add(rollFile);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return ((Roll) o).get_title().compareTo(this.get_title());
    }
}
