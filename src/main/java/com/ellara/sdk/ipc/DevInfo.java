/*
 * Serializable holder of a camera's identity strings, each null until it is filled.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Identity of a camera as GetDevInfo reads it.
 */
public class DevInfo implements Serializable {
	public String productName;
	public String serialNo;
	public String devName;
	public String mac;
	public String firmwareVer;
	public String hardwareVer;
	public String oemCode;
}
