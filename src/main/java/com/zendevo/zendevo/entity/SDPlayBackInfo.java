/*
 * Pairs a total record count with a list of SD playback entries, both set at construction; the
 * list is kept by reference, not copied.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;

public class SDPlayBackInfo {
    private int totalRecordCount;
    private ArrayList<SDPlaybackParam> videoArr ;

    public SDPlayBackInfo(int totalRecordCount, ArrayList<SDPlaybackParam> videoArr) {
        this.totalRecordCount = totalRecordCount;
        this.videoArr = videoArr;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public ArrayList<SDPlaybackParam> getVideoArr() {
        return videoArr;
    }
}
