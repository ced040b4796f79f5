/*
 * Serializable record that BaseStation stores through setDevInfo; every field is a public string.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

public class DevInfoModel implements Serializable {
	public String result;
	public String productType;
	public String firmwareVersion;
	public String hardwareVersion;
	public String devName;
}
