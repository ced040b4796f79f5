/*
 * Per-channel encoding settings, with the same fields as ImageQuality plus channel and stream
 * type.
 */
package com.zendevo.zendevo.entity.basestation;

public class VideoStreamParamModel {
	public int frameRate;
	public int isVbr;
	public int gop;
	public int bitRate;
	public int resWidth;
	public int resHeight;
	
	public int chnnl;
	public int streamType;// 0为主码流，1为辅码流
	

}
