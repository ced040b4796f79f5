/*
 * Serializable holder of the Wi-Fi network a camera is set to use.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The Wi-Fi network a camera is set to: its SSID and encryption type (0 is none).
 */
public class WifiConfig implements Serializable {
	public String ssid;
	public int encryptType;
}
