/*
 * Serializable holder of the device clock split into separate fields, along with its time source
 * and format settings. For example, a UTC+8 zone is stored as timeZone -28800.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Device clock and its display settings. timeZone is the offset in seconds with inverted sign,
 * dst the daylight saving in minutes.
 */
public class DevSystemTime implements Serializable {
	public int timeSource;
	public String ntpServer;
	public int dateFormat;
	public int timeFormat;
	public int timeZone;
	public int isDst;
	public int dst;
	public int year;
	public int mon;
	public int day;
	public int hour;
	public int minute;
	public int sec;
}
