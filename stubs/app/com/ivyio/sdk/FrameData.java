// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** One video or audio frame handed out by the SDK. */
public class FrameData {
    public byte[] data;
    public int dataLen;
    /** 0 H.264, 1 H.265 for video; 0 PCM for audio. */
    public int fmt;
    public int key;
    public int type;
    public int channel;
    public long pts;
    public int frameTag;
    public int video_w;
    public int video_h;
    public int video_frameRate;
    public int video_bitRate;
    public int audio_samples;
}
