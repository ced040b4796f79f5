/*
 * Serializable holder of storage and network state. The SD card space values are kept as strings,
 * not numbers.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * SD card state (sdState 1 when a card is in) and the current network type.
 */
public class DevState implements Serializable {
	public int sdState;
	public String sdFreeSpace;
	public String sdTotalSpace;
	public int isWiiConnected;
}
