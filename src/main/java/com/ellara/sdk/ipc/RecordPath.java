/*
 * Plain holder of one int that selects where recordings are stored.
 */
package com.ellara.sdk.ipc;

/**
 * Where a camera stores its recordings (0 is the SD card).
 */
public class RecordPath {
	public int path;
}
