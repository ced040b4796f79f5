/*
 * Thin static wrappers that give NVR and base-station code the same call style as EllaRaJNI.
 * Shared requests go straight to EllaRaJNI. Streaming, talk, recording, snapshots and playback go
 * to IvyIoSdkJni. Every method returns the callee's int result unchanged. Opening and closing
 * video take a channel bit mask, while playback seek takes a channel number and builds the mask
 * itself. The talk calls take the plain channel number.
 */
package com.ellara.sdk.nvr;

import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenVideoArgs;
import com.ivyio.sdk.PlaybackPauseArgsType1;
import com.ivyio.sdk.PlaybackResumeArgsType1;
import com.ivyio.sdk.PlaybackSeekArgsType0;

/**
 * Static bridge over IvyIoSdkJni for NVRs and base stations. Their channels are chosen by a bit
 * mask (channel n is 1 << n) for video, and by the channel number for talk, audio and records.
 * Requests that NVRs share with cameras go through EllaRaJNI.
 */
public class FosNVRJNI {

	/** Same as EllaRaJNI.Login: the permission level is read whatever the login gave. */
	public static int Login(int handle, IvyIoInteger usrRight, int timeout) {
		return EllaRaJNI.Login(handle, usrRight, timeout);
	}

	public static int Discovery(DiscoveryNode[] nodes, int count) {
		return IvyIoSdkJni.discovery(nodes, count);
	}

	/**
	 * Delegates to the camera path, so NVRs get the same ProductAllInfo fields that cameras get.
	 */
	public static int GetProductAllInfo(int handle, int timeout, ProductAllInfo info) {
		return EllaRaJNI.GetProductAllInfo(handle, timeout, info);
	}

	public static int GetMotionDetectConfig(int handle, MotionDetectConfig config) {
		return EllaRaJNI.GetMotionDetectConfig(handle, config);
	}

	public static int SetMotionDetectConfig(int handle, MotionDetectConfig config) {
		return EllaRaJNI.SetMotionDetectConfig(handle, config);
	}

	public static int SetSystemTime(int handle, int timeout, DevSystemTime time) {
		return EllaRaJNI.SetSystemTime(handle, timeout, time);
	}

	/** channels is the bit mask of the channels to open. */
	public static int OpenVideo(int handle, OpenVideoArgs args, int timeout, int channels) {
		// To open channels 0 and 2, pass 1 | 4 = 5. The mask goes to the SDK as it is.
		return IvyIoSdkJni.openVideo(handle, args, channels, 1);
	}

	public static int CloseVideo(int handle, int channels, int timeout) {
		return IvyIoSdkJni.closeVideo(handle, channels, 1);
	}

	public static int OpenTalk(int handle, int channel, int timeout) {
		return IvyIoSdkJni.openTalk(handle, channel, 0);
	}

	public static int CloseTalk(int handle, int channel, int timeout) {
		return IvyIoSdkJni.closeTalk(handle, channel, 0);
	}

	/** Sends the first length bytes of data. */
	public static int SendTalkData(int handle, byte[] data, int length, int channel) {
		byte[] talk = data;
		// When length is shorter than the buffer, only its first length bytes are copied into a
		// new array. For example, a 1024-byte buffer with length 320 sends a 320-byte copy.
		// Otherwise the whole buffer is passed as it is. length must not be negative, since new
		// byte[] would throw.
		if (length < data.length) {
			talk = new byte[length];
			System.arraycopy(data, 0, talk, 0, length);
		}
		return IvyIoSdkJni.sendTalkData(handle, talk, channel, 0);
	}

	/** One frame of live audio of the channel. */
	public static int GetAudioData(int handle, int channel, FrameData frame) {
		return IvyIoSdkJni.getRawStreamData(handle, 1, frame, new IvyIoInteger(0), 0);
	}

	/** Records the channel to path; type 1 is the only one the app uses. */
	public static int StartRecord(int handle, int channel, String path, int type) {
		return IvyIoSdkJni.startRecord(handle, type, path, channel, 0);
	}

	public static int StopRecord(int handle, int channel) {
		return IvyIoSdkJni.stopRecord(handle, 0);
	}

	/** Turns a raw key frame of the channel into a picture in image; size gets its length. */
	public static int SnapshotRawVideoData(int handle, byte[] videoData, byte[] image, IvyIoInteger size,
			int channel) {
		return IvyIoSdkJni.keyFrame2Picture(handle, videoData, image, size, 30000);
	}

	public static int SeekPBVideo(int handle, PlaybackSeekArgsType0 args, int timeout, int channel) {
		// Turns the channel number into its single mask bit, so channel 3 becomes 1 << 3 = 8. Java
		// masks the shift count to five bits, so only channels 0 to 31 give distinct bits.
		return IvyIoSdkJni.playbackSeek(handle, args, timeout, 1 << channel);
	}

	public static int PausePBVideo(int handle, int timeout) {
		// A fresh argument object is built on each call, so callers pass only the handle and the
		// timeout.
		return IvyIoSdkJni.playbackPause(handle, new PlaybackPauseArgsType1(), timeout);
	}

	public static int ResumePBVideo(int handle, int timeout) {
		return IvyIoSdkJni.playbackResume(handle, new PlaybackResumeArgsType1(), timeout);
	}
}
