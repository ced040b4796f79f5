/*
 * Holds a shared start timestamp that live-video code subtracts when logging elapsed time.
 */
package com.zendevo.zendevo.module.live.clicktime;

public class LiveTiming {
    public static long startTimeMillis;
}
