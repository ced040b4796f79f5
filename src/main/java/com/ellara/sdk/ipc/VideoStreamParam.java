/*
 * Plain holder of one stream's type, resolution, bit rate, frame rate and GOP.
 */
package com.ellara.sdk.ipc;

/**
 * Parameters of one video stream, sent by SetVideoStreamParam and SetSubVideoStreamParam.
 */
public class VideoStreamParam {
	public int streamType;
	public int resolution;
	public int bitRate;
	public int frameRate;
	public int GOP;
}
