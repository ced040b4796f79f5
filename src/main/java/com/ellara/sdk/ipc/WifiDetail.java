/*
 * Serializable entry that describes one Wi-Fi network by its SSID and encryption flag.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * One Wi-Fi network that a camera sees; isEncrypt is 0 for an open network.
 */
public class WifiDetail implements Serializable {
	public String ssid;
	public int isEncrypt;
}
