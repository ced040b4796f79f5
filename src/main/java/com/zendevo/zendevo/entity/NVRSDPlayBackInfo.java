/*
 * Pairs a total record count with a list of SDK playback record entries, both set once at
 * construction and then only read.
 */
package com.zendevo.zendevo.entity;

import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;

import java.util.ArrayList;

public class NVRSDPlayBackInfo {
    private int totalRecordCount;
    private ArrayList<PlaybackRecordListInfoArgsType0> videoArr ;

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getVideoArr.
     */
    public NVRSDPlayBackInfo(int totalRecordCount, ArrayList<PlaybackRecordListInfoArgsType0> videoArr) {
        this.totalRecordCount = totalRecordCount;
        this.videoArr = videoArr;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public ArrayList<PlaybackRecordListInfoArgsType0> getVideoArr() {
        return videoArr;
    }
}
