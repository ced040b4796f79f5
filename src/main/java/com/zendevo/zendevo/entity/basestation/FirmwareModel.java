package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * 保存固件更新信息的Model
 * 
 */
public class FirmwareModel implements Serializable {

	/** 新的固件版本 */
	public String version;

	/** 下载地址 */
	public String downloadUri;

}
