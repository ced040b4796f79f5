/*
 * Record search state for one channel and day; the two time getters build a whole-day range by
 * appending fixed times to the stored date.
 */
package com.zendevo.zendevo.entity.basestation;

public class SearchRecord {
	public boolean isSearch = false;// 是否得到基站过录像信息，true表示得到
	public int search_record_channel = -1;// 录像通道 从0开始
	public int recordType = -1;// 当前录像的类型
	public String search_record_date = null;// 当前录像查询时间 yyyy-MM-dd
	public boolean isPlayBackOffLine = false;// 是否是离线回放录像视频

	// 获取开始时间
	public String getStartDateTime() {
		return search_record_date + " 00:00:00";
	}

	// 获取结束时间
	public String getEndDateTime() {
		return search_record_date + " 23:59:59";
	}

	/**
	 * Resets date, type and channel to their defaults, but leaves isSearch and isPlayBackOffLine
	 * unchanged.
	 */
	public void clearData() {
		search_record_date = null;
		recordType = -1;
		search_record_channel = -1;
	}

}
