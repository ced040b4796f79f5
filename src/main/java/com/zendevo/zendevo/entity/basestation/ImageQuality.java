/*
 * Three fixed H.264 encoding presets, each bundling a quality code, frame size, bit rate, GOP
 * length, VBR flag and frame rate. Quality codes 0 to 2 are the same numbers EStreamType uses for
 * the same frame heights. The fields are public and not final, so writing one changes that shared
 * constant everywhere it is used.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

// 设备接口所需的264的格式
public enum ImageQuality implements Serializable {
	// 高清
	/** 分辨率1920*1080 */
	QUALITY_HIGH(0, 1920, 1080, 1048576, 45, 0, 15),
	// 标清
	/** 分辨率1280*720 */
	QUALITY_MID(1, 1280, 720, 655360, 45, 0, 15),

	// 流畅
	/** 分辨率640*480 */
	QUALITY_LOW(2, 640, 480, 491520, 45, 0, 15);

	// 分辨率
	public int resolution;
	// 分辨率宽
	public int resWidth;
	// 分辨率高
	public int resHeight;
	// 码率
	public int biteRate;
	// 一组帧数
	public int gop;
	// 是否是动态设置
	public int isvbr;
	// 最大帧率
	public int frameRate;

	/**
	 * Arguments are stored in declaration order; the bit rates given (1048576, 655360, 491520) are
	 * all multiples of 1024.
	 */
	ImageQuality(int resolution, int resWidth, int resHeight, int biteRate, int gop, int isvbr, int frameRate) {
		this.resolution = resolution;
		this.resWidth = resWidth;
		this.resHeight = resHeight;
		this.biteRate = biteRate;
		this.gop = gop;
		this.isvbr = isvbr;
		this.frameRate = frameRate;
	}
}
