/*
 * Holds public, mutable settings with defaults: unit and scale factors, zero offsets, delays of
 * 200 ms and 1000 ms, a 60000 ms timeout and one retry.
 */
package com.zendevo.zendevo.module.face;

public class TimingConfig {
    public int animDurationUnit = 1;
    public long offsetX = 0;
    public long offsetY = 0;
    public float scale = 1f;
    public long shortDelayMs = 200;
    public long longDelayMs = 1000;
    public boolean enabled = true;
    public boolean disabled = false;
    public long timeoutMs = 60000;
    public int retryCount = 1;
}
