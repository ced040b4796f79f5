/*
 * Serializable record of one camera model's identity and abilities, filled in one pass and then
 * read by code that decides which features to offer. The identity fields come first, followed by
 * the per-feature flags. reserve and reserveFlag start as zeroed arrays of eight and four entries.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * What a camera model supports, filled by GetProductAllInfo from the device info (22025), the
 * ability bits (22029) and the model number. The int flags are single bits (1 supported); the
 * boolean ones are the same bits compared with 1.
 */
public class ProductAllInfo implements Serializable {
	public int model;
	public String modelName;
	public int language;
	public int sensorType;
	public int wifiType;
	public int platType;
	public String appVer;
	public int[] reserve = new int[8];
	public int[] reserveFlag = new int[4];

	public int sdFlag;
	public int outdoorFlag;
	public int ptFlag;
	public int zoomFlag;
	public int rs485Flag;
	public int ioAlarmFlag;
	public int onvifFlag;
	public int p2pFlag;
	public int wpsFlag;
	public int audioFlag;
	public int talkFlag;
	public boolean bDuplexVoice;
	public boolean bNetworkAdapter;
	public boolean bStreamMode;
	public boolean bMotionArea;
	public boolean bOneKeyCall;
	public boolean bNightVisionSchedule;

	/**
	 * These isEnable ints are support flags like the ones above them. A value of 1 means the model
	 * has the feature, not that the feature is switched on.
	 */
	public int isEnableAudioDetect;
	public int isEnableTemperatureDetect;
	public int isEnableHumidityDetect;
	public int isEnablePIRDetect;
	public int isEnableLedOnOff;
	public int isEnableNightLight;
	public int isEnableIpcTipVoice;
	public int isEnableChangeVoice;
	public int isEnableWdr;
	public int isEnableSDCardFormat;
	public int isEnableZendevoCloudPush;
}
