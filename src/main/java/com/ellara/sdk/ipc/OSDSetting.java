/*
 * Serializable holder of the display switches and the display position, all kept as ints rather
 * than booleans.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * On-screen display switches (1 on, 0 off) and the position of the display.
 */
public class OSDSetting implements Serializable {
	public int isEnableTimeStamp;
	public int isEnableDevName;
	public int isEnableTempAndHumid;
	public int isEnableOSDMask;
	public int dispPos;
}
