/*
 * Wraps the native IvyIoSdkJni library in static methods for creating a device session, logging
 * in, pulling live, playback and doorbell media frames, and reading or changing device settings.
 * Callers get an int handle from one of the create overloads and pass it to Login and the other
 * calls; Logout and Release end the session. Media, playback, discovery and echo-cancellation
 * methods forward to the native call and fix extra arguments the caller never sees. Settings
 * methods send a map, an empty object or a Gson-encoded model, then write parsed reply values into
 * holder objects the caller passes in. The class has no fields, so calls share no Java-side state.
 */
package com.ellara.sdk.ipc;

import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.zendevo.common.log.Logger;
import com.google.gson.Gson;
import com.ivyio.sdk.ClosePlaybackArgs;
import com.ivyio.sdk.ConnectionInfo;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.Event;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.GetPlaybackListArgs;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoLong;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenVideoArgsType0;
import com.ivyio.sdk.PlaybackPauseArgsType1;
import com.ivyio.sdk.PlaybackRecordListArgs;
import com.ivyio.sdk.PlaybackResumeArgsType1;
import com.ivyio.sdk.PlaybackSeekArgs;
import com.ivyio.sdk.PlaybackVideoInfo;
import com.ivyio.sdk.Url;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge over IvyIoSdkJni. Most device commands follow one shape: build a JSONObject payload, send
 * it with sendCommand under a numeric command code, log the raw reply, and return the reply's
 * "ret". A return of 1 can come from a failed send, an empty reply, a JSONException thrown while reading the
 * reply, or from the device's own "ret", so callers cannot tell these apart by value alone.
 */
public class EllaRaJNI implements Serializable {

	/**
	 * Forwards straight to the native init. Nothing else in this class calls it, so the caller
	 * decides when it runs relative to create.
	 */
	public static void Init() {
		IvyIoSdkJni.init();
	}

	public static void SetLog(String param, int level, int type) {

		// The native signature takes the level first and the string second, so the two arguments
		// are swapped here. Keep this order if the wrapper's parameters are reordered.
		IvyIoSdkJni.setLog(level, param, type);
	}

	public static String GetSdkVersion() {
		String str = IvyIoSdkJni.version();

		return str;
	}

	/**
	 * Prefers hostname and pairs it with remotePort, and only falls back to host with socketType
	 * as its port. For example, hostname "a" and host "b" give url "a" with remotePort. If both
	 * are empty, the Url keeps its default url and port. The other two overloads check host first,
	 * so the same arguments can select a different address depending on the overload.
	 */
	public static int create(final String hostname, final String host,
			String uid, String usr, String pwd, int remotePort,
			int socketType, String name, int bDualChannel, int heartBeatSec) {
		Url url = new Url();
		if (!TextUtils.isEmpty(hostname)) {
			url.url = hostname;
			url.port = remotePort;
		} else if (!TextUtils.isEmpty(host)) {
			url.url = host;
			url.port = socketType;
		}
		int sessionID = IvyIoSdkJni.createEx(url, uid, name, usr, pwd, bDualChannel,
				heartBeatSec);

		return sessionID;
	}

	public static int create(final String hostname, final String host,
			String uid, String usr, String pwd, int remotePort,
			int socketType, String name, int bDualChannel, int heartBeatSec,
			int bUidConnect, int msTimeout, int bVpnP2p) {
		// Both branches build the Url the same way, checking host before hostname. The only
		// difference is that a nonzero bUidConnect overwrites uid with an empty string before
		// createEx2 is called.
		if (bUidConnect == 0) {
			Url url = new Url();
			if (!TextUtils.isEmpty(host)) {
				url.url = host;
				url.port = socketType;
			} else if (!TextUtils.isEmpty(hostname)) {
				url.url = hostname;
				url.port = remotePort;
			}

			// createEx2 takes msTimeout before heartBeatSec and adds bVpnP2p at the end, unlike
			// createEx in the other overloads. The argument order has to match the native
			// signature exactly, because both timeouts are plain ints and the compiler would not
			// catch a swap.
			int sessionID = IvyIoSdkJni.createEx2(url, uid, name, usr, pwd,
					bDualChannel, msTimeout, heartBeatSec, bVpnP2p);

			return sessionID;
		} else {
			Url url = new Url();
			if (!TextUtils.isEmpty(host)) {
				url.url = host;
				url.port = socketType;
			} else if (!TextUtils.isEmpty(hostname)) {
				url.url = hostname;
				url.port = remotePort;
			}

			// Overwriting the parameter only changes the local copy. The caller's uid string is
			// unaffected.
			uid = "";
			int sessionID = IvyIoSdkJni.createEx2(url, uid, name, usr, pwd,
					bDualChannel, msTimeout, heartBeatSec, bVpnP2p);

			return sessionID;
		}
	}

	/**
	 * Chooses the address the same way as the thirteen-argument overload, host first and then
	 * hostname. It calls createEx instead, which takes no connect timeout and no bVpnP2p flag.
	 */
	public static int create(final String hostname, final String host,
			String uid, String usr, String pwd, int remotePort,
			int socketType, String name, int bDualChannel, int heartBeatSec,
			int bUidConnect) {
		if (bUidConnect == 0) {
			Url url = new Url();
			if (!TextUtils.isEmpty(host)) {
				url.url = host;
				url.port = socketType;
			} else if (!TextUtils.isEmpty(hostname)) {
				url.url = hostname;
				url.port = remotePort;
			}

			int sessionID = IvyIoSdkJni.createEx(url, uid, name, usr, pwd,
					bDualChannel, heartBeatSec);

			return sessionID;
		} else {
			Url url = new Url();
			if (!TextUtils.isEmpty(host)) {
				url.url = host;
				url.port = socketType;
			} else if (!TextUtils.isEmpty(hostname)) {
				url.url = hostname;
				url.port = remotePort;
			}

			uid = "";
			int sessionID = IvyIoSdkJni.createEx(url, uid, name, usr, pwd,
					bDualChannel, heartBeatSec);

			return sessionID;
		}
	}

	public static int CheckHandle(int handle) {
		int ret = IvyIoSdkJni.checkHandle(handle);
		return ret;
	}

	public static void Release(int handle) {
		IvyIoSdkJni.destroy(handle);

	}

	/**
	 * getPermissionLevel runs whatever login returned, so level can be written even after a failed
	 * login. Check the returned code before trusting level.
	 */
	public static int Login(int handle, IvyIoInteger level, int timeout) {
		int ret = IvyIoSdkJni.login(handle, timeout);

		IvyIoSdkJni.getPermissionLevel(handle, level);

		return ret;
	}

	public static void Logout(int handle) {
		IvyIoSdkJni.logout(handle);
	}

	/**
	 * The caller allocates the array, and the native discovery call receives it along with the
	 * timeout. The method adds no filtering of its own.
	 */
	public static int Discovery2(DiscoveryNode[] arrayList, int timeout) {
		return IvyIoSdkJni.discovery(arrayList, timeout);
	}

	public static int OpenVideo(int handle, OpenVideoArgsType0 args, int channel) {
		// The video open and close wrappers pass 1 as the final native argument, while the audio,
		// talk, record and stream-read wrappers below pass 0. Callers cannot change these fixed
		// values.
		return IvyIoSdkJni.openVideo(handle, args, channel, 1);
	}

	public static int CloseVideo(int handle, int channel) {
		return IvyIoSdkJni.closeVideo(handle, channel, 1);
	}

	public static int OpenAudio(int handle, int audioCodec, int channel) {
		return IvyIoSdkJni.openAudio(handle, audioCodec, channel, 0);
	}

	public static int CloseAudio(int handle, int channel) {
		return IvyIoSdkJni.closeAudio(handle, channel, 0);
	}

	public static int OpenTalk(int handle, int channel) {
		return IvyIoSdkJni.openTalk(handle, channel, 0);
	}

	public static int CloseTalk(int handle, int channel) {
		return IvyIoSdkJni.closeTalk(handle, channel, 0);
	}

	public static int SendTalkData(int handle, byte[] data, int channel) {
		return IvyIoSdkJni.sendTalkData(handle, data, channel, 0);
	}

	public static int StartRecord(int handle, int type, String path) {
		// The two trailing native arguments are both fixed at 0, so only the handle, the type and
		// the output path come from the caller.
		return IvyIoSdkJni.startRecord(handle, type, path, 0, 0);
	}

	public static int StopRecord(int handle) {
		return IvyIoSdkJni.stopRecord(handle, 0);
	}

	public static int GetRawData3Ex(int handle, FrameData frame, IvyIoInteger pts) {
		// The second native argument is 0 here and 1 in GetAudioData. The two methods otherwise
		// reach the same native reader, so that argument is the only difference between them.
		return IvyIoSdkJni.getRawStreamData(handle, 0, frame, pts, 0);
	}

	public static int GetVideoData2(int id, FrameData frame, int channel, IvyIoInteger format) {
		return IvyIoSdkJni.getStreamData(id, 0, frame, format, channel, 0);
	}

	public static int GetVideoPBData(int id, FrameData frame, int channel, IvyIoInteger format) {
		return IvyIoSdkJni.getPlaybackStreamData(id, 0, frame, format, channel, 0);
	}

	/**
	 * The caller supplies the three plane buffers and the holder objects. All of them go to the
	 * native call together with a fixed trailing 0, and this wrapper neither reads nor resizes
	 * them.
	 */
	public static int GetVideoPBYUVData(int handle, byte[] y, byte[] u,
			byte[] v, IvyIoInteger y_size, IvyIoInteger u_size, IvyIoInteger v_size,
			IvyIoInteger width, IvyIoInteger height, IvyIoInteger keyFrame, IvyIoInteger type,
			IvyIoLong timeStamp) {
		return IvyIoSdkJni.getPlaybackStreamYUV420P(handle, y, u, v, y_size,
				u_size, v_size, width, height, keyFrame, type, timeStamp, 0);
	}

	public static int GetRawPBData3(int nargs, FrameData frame, IvyIoInteger pts) {
		return IvyIoSdkJni.getPlaybackRawStreamData(nargs, 0, frame, pts, 0);
	}

	public static int GetAudioData(int nargs, FrameData frame) {
		// A fresh IvyIoInteger is passed for the timestamp slot, so no timestamp reaches the
		// caller. Use GetRawData3Ex if the pts is needed.
		return IvyIoSdkJni.getRawStreamData(nargs, 1, frame, new IvyIoInteger(0), 0);
	}

	public static int GetAudioPBData(int id, FrameData frame, IvyIoInteger pts) {
		return IvyIoSdkJni.getPlaybackRawStreamData(id, 1, frame, pts, 0);
	}

	public static int GetEvent(int id, Event event) {
		return IvyIoSdkJni.getEvent(id, event);
	}

	/**
	 * Unlike the named command helpers below, this returns the native send status unchanged and
	 * does not read ret from the reply. The raw reply stays in the caller's Response for the
	 * caller to parse.
	 */
	public static int CallCGIRawAndEncode(int id, int cmdtype,
			HashMap<String, Object> json, com.ivyio.sdk.Response raw, Integer plength,
			int timeout) {
		String buffer = new JSONObject(json).toString();

		return IvyIoSdkJni.sendCommand(id, cmdtype, buffer, raw, (int) timeout);
	}

	/*
	 * 修改用户名、密码 cmdtype = IVY_CTRL_MSG_CHANGE_USER_INFO
	 */
	public static int ChangeUserNameAndPwdTogether(int handle, String usr,
			String newUsr, String pwd, String newPwd) {
		// Old and new credentials travel together in one payload, so the device applies both
		// changes in a single command. Unlike most setters, the timeout is fixed at 30000.
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("usr", usr);
		jsonStrmap.put("newUsr", newUsr);
		jsonStrmap.put("pwd", pwd);
		jsonStrmap.put("newPwd", newPwd);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 22023,
				new JSONObject(jsonStrmap).toString(), raw, 30000);
		Logger.debug("",
				"IVY_CTRL_MSG_CHANGE_USER_INFO:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				// getInt throws JSONException when ret is missing or is not numeric, which sends
				// control to the catch and returns 1. A reply of {"ret":0} returns 0, and any
				// other device code is passed through unchanged.
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 视频镜像 cmdtype = IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP
	 */
	public static int MirrorVideo(int handle, int mirror, int timeout) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// MirrorVideo and FlipVideo share command 24035, but each payload carries only its own
		// key. A single call therefore sends either mirror or flip, never both.
		jsonStrmap.put("mirror", mirror);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24035,
				new JSONObject(jsonStrmap).toString(), raw, timeout);
		Logger.debug("",
				"IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 视频翻转 cmdtype = IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP
	 */
	public static int FlipVideo(int handle, int flip, int timeout) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("flip", flip);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24035,
				new JSONObject(jsonStrmap).toString(), raw, timeout);
		Logger.debug("",
				"IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 设置视频流参数 cmdtype = SET_VIDEOSTREAM_PARAM
	 */
	public static int SetVideoStreamParam(int handle,
			VideoStreamParam videoStreamParam, int timeout) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// Type 0 here versus 1 in SetSubVideoStreamParam is the only difference between the two
		// payloads. codec, radioCtlMode and lbrRatio are always sent as 0, streamType goes out
		// under "mode" and GOP under "gop".
		jsonStrmap.put("type", 0);
		jsonStrmap.put("mode", videoStreamParam.streamType);
		jsonStrmap.put("codec", 0);
		jsonStrmap.put("resolution", videoStreamParam.resolution);
		jsonStrmap.put("bitRate", videoStreamParam.bitRate);
		jsonStrmap.put("frameRate", videoStreamParam.frameRate);
		jsonStrmap.put("gop", videoStreamParam.GOP);
		jsonStrmap.put("radioCtlMode", 0);
		jsonStrmap.put("lbrRatio", 0);

		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24019,
				new JSONObject(jsonStrmap).toString(), raw, timeout);
		Logger.debug("",
				"IVY_CTRL_MSG_SET_VIDEOSTREAM_PARAM:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 设置小码流参数 cmdtype = SET_VIDEOSTREAM_PARAM
	 */
	public static int SetSubVideoStreamParam(int handle,
			VideoStreamParam videoStreamParam, int timeout) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// Apart from type 1, this payload is built the same way as in SetVideoStreamParam, so
		// changing one key means changing both methods.
		jsonStrmap.put("type", 1);
		jsonStrmap.put("mode", videoStreamParam.streamType);
		jsonStrmap.put("codec", 0);
		jsonStrmap.put("resolution", videoStreamParam.resolution);
		jsonStrmap.put("bitRate", videoStreamParam.bitRate);
		jsonStrmap.put("frameRate", videoStreamParam.frameRate);
		jsonStrmap.put("gop", videoStreamParam.GOP);
		jsonStrmap.put("radioCtlMode", 0);
		jsonStrmap.put("lbrRatio", 0);

		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24019,
				new JSONObject(jsonStrmap).toString(), raw, timeout);
		Logger.debug("",
				"IVY_CTRL_MSG_SET_VIDEOSTREAM_PARAM:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置osd信息接口
	// {"cmd": 24043,"osdType": 0, "dispPos": 0}
	/*
	 * isEnableTimeStamp,表示是否显示时间戳
	 * isEnableDevName,表示是否显示设备昵称
	 * isEnableTempAndHumid，表示是否显示温湿度
	 * isEnableOSDMask，表示是否显示掩码
	 */
	public static int SetOSDSetting(int handle, OSDSetting osdSetting,
			int timeout) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();

		// The four flags are packed in the order timestamp, device name, temperature and humidity,
		// then mask. GetOSDSetting unpacks the same indexes in the same order, so the two stay
		// aligned. Each int is narrowed with a byte cast, so a value such as 257 becomes 1 before
		// packing.
		final int bBit0 = osdSetting.isEnableTimeStamp;
		final int bBit1 = osdSetting.isEnableDevName;
		final int bBit2 = osdSetting.isEnableTempAndHumid;
		final int bBit3 = osdSetting.isEnableOSDMask;
		int osdMode = com.ellara.util.BitUtils.bitsToInt(new byte[] { (byte) bBit0,
				(byte) bBit1, (byte) bBit2, (byte) bBit3 });

		jsonStrmap.put("osdType", osdMode);
		jsonStrmap.put("dispPos", osdSetting.dispPos);

		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24043,
				new JSONObject(jsonStrmap).toString(), raw, timeout);
		Logger.debug("", "SET_OSD_PARAM:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取osd信息接口
	// {"cmd": 24045}
	/*
	 * isEnableTimeStamp,表示是否显示时间戳
	 * isEnableDevName,表示是否显示设备昵称
	 * isEnableTempAndHumid，表示是否显示温湿度
	 * isEnableOSDMask，表示是否显示掩码
	 */
	public static int GetOSDSetting(int handle, int timeout,
			OSDSetting osdSetting) {
		// The request is the empty object "{}". The caller's OSDSetting is only touched when ret
		// is 0, and only for keys the reply actually contains.
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24045, json.toString(), raw,
				timeout);
		Logger.debug("", "GET_OSD_PARAM:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {

					if (!resp.isNull("osdType")) {
						// 将osdType拆分为4个开关位
						int mode = resp.getInt("osdType");
						// intToBits is asked for four entries, and entries 0 to 3 fill the same
						// fields SetOSDSetting packs from. Growing the OSD flags means changing
						// both the width here and the packing array there.
						byte[] tt = com.ellara.util.BitUtils
								.intToBits(mode, 4);
						osdSetting.isEnableTimeStamp = tt[0];
						osdSetting.isEnableDevName = tt[1];
						osdSetting.isEnableTempAndHumid = tt[2];
						osdSetting.isEnableOSDMask = tt[3];
					}
					if (!resp.isNull("dispPos")) {
						osdSetting.dispPos = resp.getInt("dispPos");
					}
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 设置音量 cmdtype = IVY_CTRL_MSG_SET_AUDIO_VOLUME
	 */
	public static int SetAudioVolume(int handle, int volume) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("volume", volume);
		String buffer = new JSONObject(jsonStrmap).toString();

		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		// The timeout is fixed at 30000, unlike GetAudioVolume, which takes it from the caller.
		int ret = IvyIoSdkJni.sendCommand(handle, 24047, buffer, raw, 30000);
		Logger.debug("",
				"IVY_CTRL_MSG_SET_AUDIO_VOLUME:" + raw.resp);

		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 获取音量 cmdtype = IVY_CTRL_MSG_GET_AUDIO_VOLUME
	 */
	public static int GetAudioVolume(int handle, int timeout, Response backJson) {
		// The reply goes into the package's Response holder, which is a different type from the
		// native com.ivyio.sdk.Response used for the raw reply. backJson.result is only set when
		// ret is 0 and volume is present, so callers should preset it.
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24049, json.toString(), raw,
				timeout);

		Logger.debug("",
				"IVY_CTRL_MSG_GET_AUDIO_VOLUME:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0 && !resp.isNull("volume")) {
					backJson.result = resp.getInt("volume");
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取wifi配置接口
	// {"cmd": 30025}
	public static int GetWifiConfig(int handle, int timeout,
			WifiConfig wifiConfig) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 30025, json.toString(), raw,
				timeout);
		Logger.debug("", "GET_WIFI_PARAM:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("ssid")) {
						// The SSID arrives Base64-encoded and is decoded to bytes, then turned
						// into a String with the platform default charset. Base64.decode throws
						// IllegalArgumentException on malformed input, and the JSONException catch
						// below does not cover that exception.
						wifiConfig.ssid = new String(Base64.decode(resp.getString("ssid"),
								Base64.DEFAULT));
					}
					if (!resp.isNull("encType")) {
						// The reply key encType maps to the field encryptType. Missing keys leave
						// the caller's previous values in place.
						wifiConfig.encryptType = resp.getInt("encType");
					}
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置系统时间接口
	// {"cmd": 26019}
	public static int SetSystemTime(int handle, int timeout,
			DevSystemTime devTime) {

		// Several wire keys differ from the field names: dst goes out as "Dst", mon as "month" and
		// minute as "min". GetSystemTime reads back the same keys, so renaming a key means
		// changing both methods.
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("isDst", devTime.isDst);
		jsonStrmap.put("Dst", devTime.dst);
		jsonStrmap.put("ntpServer", devTime.ntpServer);
		jsonStrmap.put("year", devTime.year);
		jsonStrmap.put("month", devTime.mon);
		jsonStrmap.put("day", devTime.day);
		jsonStrmap.put("hour", devTime.hour);
		jsonStrmap.put("min", devTime.minute);
		jsonStrmap.put("sec", devTime.sec);
		jsonStrmap.put("timeZone", devTime.timeZone);
		jsonStrmap.put("timeSource", devTime.timeSource);
		jsonStrmap.put("dateFormat", devTime.dateFormat);
		jsonStrmap.put("timeFormat", devTime.timeFormat);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26019, json.toString(), raw,
				timeout);
		Logger.debug("", "SET_SEYTEM_TIME:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取系统时间接口
	// {"cmd": 26021}
	public static int GetSystemTime(int handle, int timeout,
			DevSystemTime devTime) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26021, json.toString(), raw,
				timeout);
		Logger.debug("", "GET_SEYTEM_TIME:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				// Each field is copied only when its key is present, so a partial reply updates
				// part of devTime and leaves the rest as the caller set it.
				if (retJson == 0) {
					if (!resp.isNull("dateFormat")) {
						devTime.dateFormat = resp.getInt("dateFormat");
					}
					if (!resp.isNull("timeFormat")) {
						devTime.timeFormat = resp.getInt("timeFormat");
					}
					if (!resp.isNull("Dst")) {
						devTime.dst = resp.getInt("Dst");
					}
					if (!resp.isNull("isDst")) {
						devTime.isDst = resp.getInt("isDst");
					}
					if (!resp.isNull("ntpServer")) {
						devTime.ntpServer = resp.getString("ntpServer");
					}
					if (!resp.isNull("year")) {
						devTime.year = resp.getInt("year");
					}
					if (!resp.isNull("month")) {
						devTime.mon = resp.getInt("month");
					}
					if (!resp.isNull("day")) {
						devTime.day = resp.getInt("day");
					}
					if (!resp.isNull("hour")) {
						devTime.hour = resp.getInt("hour");
					}
					if (!resp.isNull("min")) {
						devTime.minute = resp.getInt("min");
					}
					if (!resp.isNull("sec")) {
						devTime.sec = resp.getInt("sec");
					}
					if (!resp.isNull("timeZone")) {
						devTime.timeZone = resp.getInt("timeZone");
					}
					if (!resp.isNull("timeSource")) {
						devTime.timeSource = resp.getInt("timeSource");
					}
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取设备信息接口
	// {"cmd": 22025 }
	public static int GetDevInfo(int handle, int timeout, DevInfo devInfo) {
		// The try covers the whole request, so a JSONException while reading the reply falls through to the
		// final return of 1. An empty string is sent as the payload.
		try {
			com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
			int ret = IvyIoSdkJni.sendCommand(handle, 22025, "", raw,
					timeout);
			Logger.debug("", "GET_DEVINFO:" + raw.resp);
			if (ret == 0 && !TextUtils.isEmpty(raw.resp)) {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					// Every field is optional in the reply. devName is Base64-decoded like the
					// Wi-Fi SSID, and firmwareVersion and hardwareVersion are stored as
					// firmwareVer and hardwareVer.
					if (!resp.isNull("productName")) {
						devInfo.productName = resp.getString("productName");
					}
					if (!resp.isNull("serialNo")) {
						devInfo.serialNo = resp.getString("serialNo");
					}
					if (!resp.isNull("devName")) {
						devInfo.devName = new String(Base64.decode(
								resp.getString("devName"), Base64.DEFAULT));
					}
					if (!resp.isNull("mac")) {
						devInfo.mac = resp.getString("mac");
					}
					if (!resp.isNull("firmwareVersion")) {
						devInfo.firmwareVer = resp.getString("firmwareVersion");
					}
					if (!resp.isNull("hardwareVersion")) {
						devInfo.hardwareVer = resp.getString("hardwareVersion");
					}
					if (!resp.isNull("oemCode")) {
						devInfo.oemCode = resp.getString("oemCode");
					}
				}
				return retJson;
			} else {
				return 1;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return 1;
	}

	/*
	 * 获取PT产品的绝大部分参数 cmd = {22025，22029} 组合
	 */
	public static int GetProductAllInfo(int handle, int timeout,
			ProductAllInfo productAllInfo) {
		// Returns 0 only when both the 22025 and the 22029 replies carried ret 0. Unlike
		// GetDevState, a failed first reply does not stop the second request or the model query. A
		// JSONException thrown while reading either reply jumps straight to the catch, which skips every
		// later step including the model query, and the method then returns 1.
		boolean bFinished = true;
		boolean bFirstFinished = false;
		boolean bSecondFinished = false;

		try {

			// 先获取22025
			com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
			int ret = IvyIoSdkJni.sendCommand(handle, 22025, "",
					raw, timeout);
			Logger.debug("",
					"GetProductAllInfo:" + raw.resp);
			if (ret == 0 && !TextUtils.isEmpty(raw.resp)) {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				// The first reply supplies language, sensor type, Wi-Fi type, platform type and
				// firmwareVersion, the last stored as appVer. bFirstFinished is only set after all
				// these reads succeed without an exception.
				if (retJson == 0) {
					if (!resp.isNull("language")) {
						productAllInfo.language = resp.getInt("language");
					}
					if (!resp.isNull("sensorType")) {
						productAllInfo.sensorType = resp.getInt("sensorType");
					}
					if (!resp.isNull("wifiType")) {
						productAllInfo.wifiType = resp.getInt("wifiType");
					}
					if (!resp.isNull("firmwareVersion")) {
						productAllInfo.appVer = resp.getString("firmwareVersion");
					}
					if (!resp.isNull("platType")) {
						productAllInfo.platType = resp.getInt("platType");
					}

					bFirstFinished = true;
				}
			}

			// 再获取22029
			com.ivyio.sdk.Response raw1 = new com.ivyio.sdk.Response();
			ret = IvyIoSdkJni.sendCommand(handle, 22029, "", raw1, timeout);
			Logger.debug("",
					"GET_DEVABILITY:" + raw1.resp);
			if (ret == 0 && !TextUtils.isEmpty(raw1.resp)) {
				JSONObject resp = new JSONObject(raw1.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					bSecondFinished = true;

					// Both arrays are allocated fresh on every successful second reply, so any
					// valN key missing from the reply reads as 0 instead of an earlier value. The
					// derived flags below are different: they are only reassigned when their
					// source key is present.
					productAllInfo.reserve = new int[8];
					productAllInfo.reserveFlag = new int[4];
					// The reply keys map onto the arrays out of numeric order: val1 to val4 fill
					// reserve[0..3], val9 to val12 fill reserve[4..7], and val5 to val8 fill
					// reserveFlag[0..3].
					if (!resp.isNull("val1")) {
						productAllInfo.reserve[0] = resp.getInt("val1");
					}
					if (!resp.isNull("val2")) {
						productAllInfo.reserve[1] = resp.getInt("val2");

						// The four detection flags are read from bits 1 to 4 of reserve[1], using
						// BitUtils' bit numbering, and only when val2 was present.
						productAllInfo.isEnableAudioDetect = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[1], 1);
						productAllInfo.isEnableTemperatureDetect = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[1],
										2);
						productAllInfo.isEnableHumidityDetect = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[1], 3);
						productAllInfo.isEnablePIRDetect = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[1],
										4);

					}
					if (!resp.isNull("val3")) {
						productAllInfo.reserve[2] = resp.getInt("val3");
					}
					if (!resp.isNull("val4")) {
						productAllInfo.reserve[3] = resp.getInt("val4");

						// These flags come from bits 4, 5, 9, 6 and 8 of reserve[3], listed here
						// out of order. Check each index against its field name when editing.
						productAllInfo.isEnableLedOnOff = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[3], 4);
						productAllInfo.isEnableNightLight = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[3], 5);
						productAllInfo.isEnableIpcTipVoice = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[3],
										9);
						productAllInfo.isEnableChangeVoice = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[3],
										6);
						productAllInfo.isEnableWdr = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserve[3],
										8);

					}
					if (!resp.isNull("val9")) {
						productAllInfo.reserve[4] = resp.getInt("val9");
					}
					if (!resp.isNull("val10")) {
						productAllInfo.reserve[5] = resp.getInt("val10");
					}
					if (!resp.isNull("val11")) {
						productAllInfo.reserve[6] = resp.getInt("val11");
					}
					if (!resp.isNull("val12")) {
						productAllInfo.reserve[7] = resp.getInt("val12");
					}

					if (!resp.isNull("val5")) {
						productAllInfo.reserveFlag[0] = resp.getInt("val5");
					}
					if (!resp.isNull("val6")) {
						productAllInfo.reserveFlag[1] = resp.getInt("val6");

						productAllInfo.isEnableSDCardFormat = com.ellara.util.BitUtils
								.getBit(productAllInfo.reserveFlag[1],
										2);

					}
					if (!resp.isNull("val7")) {
						productAllInfo.reserveFlag[2] = resp.getInt("val7");
					}
					if (!resp.isNull("val8")) {
						productAllInfo.reserveFlag[3] = resp.getInt("val8");
					}
					if (!resp.isNull("val0")) {
						// val0 is read again for every flag. Bits 0 to 10 are stored as getBit's
						// int result, while bits 11 to 16 are turned into booleans by comparing
						// with 1.
						productAllInfo.sdFlag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 0);
						productAllInfo.outdoorFlag = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 1);
						productAllInfo.ptFlag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 2);
						productAllInfo.zoomFlag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 3);
						productAllInfo.rs485Flag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 4);
						productAllInfo.ioAlarmFlag = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 5);
						productAllInfo.onvifFlag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 6);
						productAllInfo.p2pFlag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 7);
						productAllInfo.wpsFlag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 8);
						productAllInfo.audioFlag = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 9);
						productAllInfo.talkFlag = com.ellara.util.BitUtils.getBit(
								resp.getInt("val0"), 10);
						productAllInfo.bDuplexVoice = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 11) == 1;
						productAllInfo.bNetworkAdapter = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 12) == 1;
						productAllInfo.bStreamMode = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 13) == 1;
						productAllInfo.bMotionArea = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 14) == 1;
						productAllInfo.bOneKeyCall = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 15) == 1;

						productAllInfo.bNightVisionSchedule = com.ellara.util.BitUtils
								.getBit(resp.getInt("val0"), 16) == 1;

					}
				}
			}

			// 再获取model
			IvyIoInteger model = new IvyIoInteger(0);
			// The model query runs whenever no exception occurred, even if both earlier replies
			// failed. retHolder is only logged and does not affect the result.
			int retHolder = IvyIoSdkJni.getModel(handle, model, timeout);
			Logger.debug("", "getModel re:" + retHolder
					+ ",,model:" + model);

			// The model is copied from the holder whatever getModel returned. For example, if the
			// first reply has ret 0 and the second ret 5, the method returns 1, but the first
			// reply's fields and the model are already written.
			productAllInfo.model = model.intValue();

		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (!bFirstFinished || !bSecondFinished) {
			bFinished = false;
		}

		return !bFinished ? 1 : 0;

	}

	// 设置视频码流模式接口
	// {"cmd": 24023, "streamMode": 0 }
	public static int setVideoDefinition(int handle, int streamMode) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// The caller's streamMode is the only key. The timeout is fixed at 30000.
		jsonStrmap.put("streamMode", streamMode);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24023, json.toString(), raw,
				30000);
		Logger.debug("", "SET_VIDEOSTREAM_MODE:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置重启设备接口
	// {"cmd": 26023}
	public static int RebootSystem(int handle) {
		// Sends an empty object and returns the device's ret. No other state is read or changed
		// here.
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26023, json.toString(), raw,
				30000);
		Logger.debug("", "REBOOT_SYSTEM:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取电源频率模式接口
	// {"cmd": 24041}
	public static int GetPowerFreq(int handle, Response backJson) {
		// The reply key "mode" lands in backJson.result only when ret is 0. Otherwise the holder
		// keeps whatever the caller put in it.
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24041, json.toString(), raw,
				30000);
		Logger.debug("", "GET_ENVIRONMENT:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("mode")) {
						backJson.result = resp.getInt("mode");
					}
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}

	}

	// 设置夜视（红外灯/夜视模式）接口
	// {"cmd": 24053, "mode": 0, "onoff": 0 }
	public static int SetInfraLedConfig(int handle, int nightVisionMode,
			int infraLedMode) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// nightVisionMode is sent as "mode" and infraLedMode as "onoff". Keep this mapping if the
		// parameters are renamed.
		jsonStrmap.put("mode", nightVisionMode);
		jsonStrmap.put("onoff", infraLedMode);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24053, json.toString(), raw,
				30000);
		Logger.debug("", "SET_DAY_NIGHT_MODE:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int StopDiscovery() {
		// Always returns 0 after the native call, so callers get no failure signal from this
		// wrapper. RestartDiscovery works the same way.
		IvyIoSdkJni.stopDiscovery();

		return 0;
	}

	public static int RestartDiscovery() {
		IvyIoSdkJni.restartDiscovery();

		return 0;
	}

	// 获得夜视时间接口
	// {"cmd": 24059}
	public static int GetScheduleInfraLedConfig(int handle,
			ScheduleInfraledConfig config) {
		// Writes into the caller's existing startHour, startMin, endHour and endMin arrays instead
		// of replacing them. Each array must hold at least three entries, because the reply's
		// suffixes 0, 1 and 2 index slots 0 to 2, and a shorter array throws
		// ArrayIndexOutOfBoundsException, which the JSONException catch does not cover.
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24059, json.toString(), raw,
				30000);
		Logger.debug("", "GET_NIGHT_VISON_SCHEDULE:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("startHour0")) {
						config.startHour[0] = resp.getInt("startHour0");
					}
					if (!resp.isNull("startMin0")) {
						config.startMin[0] = resp.getInt("startMin0");
					}
					if (!resp.isNull("endHour0")) {
						config.endHour[0] = resp.getInt("endHour0");
					}
					if (!resp.isNull("endMin0")) {
						config.endMin[0] = resp.getInt("endMin0");
					}
					if (!resp.isNull("startHour1")) {
						config.startHour[1] = resp.getInt("startHour1");
					}
					if (!resp.isNull("startMin1")) {
						config.startMin[1] = resp.getInt("startMin1");
					}
					if (!resp.isNull("endHour1")) {
						config.endHour[1] = resp.getInt("endHour1");
					}
					if (!resp.isNull("endMin1")) {
						config.endMin[1] = resp.getInt("endMin1");
					}
					if (!resp.isNull("startHour2")) {
						config.startHour[2] = resp.getInt("startHour2");
					}
					if (!resp.isNull("startMin2")) {
						config.startMin[2] = resp.getInt("startMin2");
					}
					if (!resp.isNull("endHour2")) {
						config.endHour[2] = resp.getInt("endHour2");
					}
					if (!resp.isNull("endMin2")) {
						config.endMin[2] = resp.getInt("endMin2");
					}
				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置夜视时间接口
	// {"cmd": 24057，“startHour0”：0，“startMin0”：0，“endHour0”：0，“endMin0”：0}
	public static int SetScheduleInfraLedConfig(int handle,
			ScheduleInfraledConfig schedule) {
		// Reads slots 0 to 2 of each schedule array before anything is sent, so an array shorter
		// than three throws here and no command goes out.
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("startHour0", schedule.startHour[0]);
		jsonStrmap.put("startMin0", schedule.startMin[0]);
		jsonStrmap.put("endHour0", schedule.endHour[0]);
		jsonStrmap.put("endMin0", schedule.endMin[0]);
		jsonStrmap.put("startHour1", schedule.startHour[1]);
		jsonStrmap.put("startMin1", schedule.startMin[1]);
		jsonStrmap.put("endHour1", schedule.endHour[1]);
		jsonStrmap.put("endMin1", schedule.endMin[1]);
		jsonStrmap.put("startHour2", schedule.startHour[2]);
		jsonStrmap.put("startMin2", schedule.startMin[2]);
		jsonStrmap.put("endHour2", schedule.endHour[2]);
		jsonStrmap.put("endMin2", schedule.endMin[2]);

		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24057, json.toString(), raw,
				30000);
		Logger.debug("", "SET_NIGHT_VISON_SCHEDULE:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int OpenPBVideo(int handle, OpenPlaybackArgs args,
			int playbackType) {
		// The playback open, extended open and close wrappers all pass 1 as the final native
		// argument. OpenPBVideoEx also hands the caller's PlaybackVideoInfo to the native call.
		return IvyIoSdkJni.openPlayback(handle, args, playbackType, 1);
	}

	public static int OpenPBVideoEx(int handle, OpenPlaybackArgs args,
			PlaybackVideoInfo videoInfo, int playbackType) {
		return IvyIoSdkJni.openPlaybackEx(handle, args, videoInfo,
				playbackType, 1);
	}

	public static int ClosePBVideo(int handle, int playbackType,
			ClosePlaybackArgs args) {
		return IvyIoSdkJni.closePlayback(handle, args, playbackType, 1);
	}

	public static int PausePBVideo(int handle) {

		// Pause and resume each send a freshly built default argument object with a fixed 30000
		// timeout, so callers control only the handle.
		return IvyIoSdkJni.playbackPause(handle, new PlaybackPauseArgsType1(),
				30000);
	}

	public static int ResumePBVideo(int handle) {

		return IvyIoSdkJni.playbackResume(handle,
				new PlaybackResumeArgsType1(), 30000);
	}

	public static int SeekPBVideo(int handle, PlaybackSeekArgs args,
			int playbackType) {

		// The native seek takes the timeout before playbackType, the reverse of the wrapper's
		// parameter order.
		return IvyIoSdkJni.playbackSeek(handle, args, 30000, playbackType);
	}

	// 获取DDNS配置信息
	// {"cmd": 30035}
	public static int GetDDNSConfig(int handle, DDNSConfig config) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 30035, json.toString(), raw,
				30000);
		// 响应中含有DDNS密码，只记录返回码
		Logger.debug("", "GET_DDNS_CONFIG:" + ret);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				// ddnsServer is read as an int and the other values as strings. The password from
				// the reply is stored in config.
				if (retJson == 0) {
					if (!resp.isNull("isEnable")) {
						config.isEnable = resp.getInt("isEnable");
					}
					if (!resp.isNull("ddnsServer")) {
						config.ddnsServer = resp.getInt("ddnsServer");
					}
					if (!resp.isNull("hostName")) {
						config.hostName = resp.getString("hostName");
					}
					if (!resp.isNull("user")) {
						config.user = resp.getString("user");
					}
					if (!resp.isNull("password")) {
						config.password = resp.getString("password");
					}
					if (!resp.isNull("factoryDDNS")) {
						config.factoryDDNS = resp.getString("factoryDDNS");
					}

				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 云台控制
	// {"cmd": 26029(MSG_PTZ_CONTROL_CMD)}
	public static int PtzCmd(int handle, int cmd) {
		// PtzCmd, PTZZoom and PTZFocus send identical payloads under 26029 and differ only in
		// their log tag. The caller's cmd value alone selects the movement.
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cmd", cmd);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "MSG_PTZ_CONTROL_CMD:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 变倍
	public static int PTZZoom(int handle, int cmd) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cmd", cmd);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "PTZZoom:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int PTZAddPresetPoint(int handle, String pointName,
			ResetPointList resetPointList) {
		// Sends the new name along with the caller's current pointName array, but only ret is read
		// back. resetPointList is not refreshed here, so call PTZGetPresetPointList to see the new
		// list.
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cmd", 21);
		jsonStrmap.put("name", pointName);
		jsonStrmap.put("point", resetPointList.pointName);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "PTZAddPresetPoint:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/**
	 * Selects the preset by name only, and returns the device's ret.
	 */
	public static int PTZGoToPresetPoint(int handle, String pointName) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cmd", 22);
		jsonStrmap.put("name", pointName);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "PTZGoToPresetPoint:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int PTZDelPresetPoint(int handle, String delPName,
			ResetPointList resetPointList) {
		// Unlike adding a point, deleting one reads the updated list from the reply.
		// resetPointList.result gets ret even when it is nonzero, while the list is replaced only
		// when ret is 0 and "point" is present.
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cmd", 23);
		jsonStrmap.put("name", delPName);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "PTZDelPresetPoint:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				resetPointList.result = retJson;
				if (retJson == 0 && !resp.isNull("point")) {
					// Both pointName and pointCnt come from the reply array's length. For example,
					// ["a","b"] gives a two-element array and pointCnt 2, and an empty array gives
					// a zero-length array and pointCnt 0.
					JSONArray pointList = resp.getJSONArray("point");
					resetPointList.pointName = new String[pointList.length()];

					resetPointList.pointCnt = pointList.length();
					for (int i = 0; i < pointList.length(); i++) {
						resetPointList.pointName[i] = pointList.getString(i);
					}

				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int PTZGetPresetPointList(int handle,
			ResetPointList resetPointList) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cmd", 24);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "PTZGetPresetPointList:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				resetPointList.result = retJson;
				// Parses the list the same way as PTZDelPresetPoint. If the reply has no "point"
				// key, the caller's previous pointName and pointCnt are kept.
				if (retJson == 0 && !resp.isNull("point")) {
					JSONArray pointList = resp.getJSONArray("point");
					resetPointList.pointName = new String[pointList.length()];

					resetPointList.pointCnt = pointList.length();
					for (int i = 0; i < pointList.length(); i++) {
						resetPointList.pointName[i] = pointList.getString(i);
					}

				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 焦距调节
	// {"cmd": 26029(MSG_PTZ_CONTROL_CMD)}
	public static int PTZFocus(int handle, int cmd) {
		// Same payload shape as PtzCmd, so the caller's cmd value alone selects the focus action.
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cmd", cmd);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "PTZFocus:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int GetP2PInfo(int handle, P2PInfo p2pInfo) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		// Uses the same command code as GetDevInfo but reads only the uid from the reply.
		int ret = IvyIoSdkJni.sendCommand(handle, 22025, json.toString(), raw,
				30000);
		Logger.debug("", "GET_P2P_INFO:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0 && !resp.isNull("uid")) {
					p2pInfo.uid = resp.getString("uid");
				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int GetP2PEnable(int handle, Response p2p) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		// Reads "enable" from command 30039 into p2p.result. It shares the GET_P2P_INFO log tag
		// with GetP2PInfo, so the two calls look alike in the log.
		int ret = IvyIoSdkJni.sendCommand(handle, 30039, json.toString(), raw,
				30000);
		Logger.debug("", "GET_P2P_INFO:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0 && !resp.isNull("enable")) {
					p2p.result = resp.getInt("enable");
				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置湿度报警配置
	// {"cmd": 32027}
	public static int SetHumidityAlarmConfig(int handle,
			HumidityAlarmConfig humidityAlarmConfig) {
		Gson gson = new Gson();
		// Gson uses the Java field names of HumidityAlarmConfig as the JSON keys, so renaming a
		// field changes what the device receives. By default Gson leaves null fields out of the
		// output.
		String json = gson.toJson(humidityAlarmConfig);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 32027, json, raw,
				30000);
		Logger.debug("", "SET_HUMIDITY_ALARAM_CONFIG:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取湿度报警配置信息
	// {"cmd": 32029}
	public static int GetHumidityAlarmConfig(int handle,
			HumidityAlarmConfig humidityAlarmConfig) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 32029, json.toString(), raw,
				30000);
		Logger.debug("", "GetHumidityAlarmConfig:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("enable")) {
						humidityAlarmConfig.enable = resp.getInt("enable");
					}
					if (!resp.isNull("linkage")) {
						humidityAlarmConfig.linkage = resp.getInt("linkage");
					}
					if (!resp.isNull("topLimit")) {
						humidityAlarmConfig.topLimit = resp.getInt("topLimit");
					}
					if (!resp.isNull("lowerLimit")) {
						humidityAlarmConfig.lowerLimit = resp.getInt("lowerLimit");
					}
					if (!resp.isNull("snapInterval")) {
						humidityAlarmConfig.snapInterval = resp
								.getInt("snapInterval");
					}
					if (!resp.isNull("triggerInterval")) {
						humidityAlarmConfig.triggerInterval = resp
								.getInt("triggerInterval");
					}
					if (!resp.isNull("schedule")) {
						// schedule is replaced by a new array sized to the reply. If getLong fails
						// partway, the exception returns 1, but the fields already copied above
						// stay written.
						JSONArray jsonArray = resp.getJSONArray("schedule");

						humidityAlarmConfig.schedule = new long[jsonArray.length()];
						for (int i = 0; i < humidityAlarmConfig.schedule.length; i++) {
							humidityAlarmConfig.schedule[i] = jsonArray.getLong(i);
						}

					}
				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取温度报警配置信息
	// {"cmd": 32033}
	public static int GetTemperatureAlarmConfig(int handle,
			TempAlarmConfig tempAlarmConfig) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 32033, json.toString(), raw,
				30000);
		Logger.debug("", "GetTemperatureAlarmConfig:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {

					if (!resp.isNull("enable")) {
						tempAlarmConfig.enable = resp.getInt("enable");
					}
					if (!resp.isNull("linkage")) {
						tempAlarmConfig.linkage = resp.getInt("linkage");
					}
					if (!resp.isNull("topLimit")) {
						tempAlarmConfig.topLimit = resp.getInt("topLimit");
					}
					if (!resp.isNull("lowerLimit")) {
						tempAlarmConfig.lowerLimit = resp.getInt("lowerLimit");
					}
					if (!resp.isNull("snapInterval")) {
						tempAlarmConfig.snapInterval = resp
								.getInt("snapInterval");
					}
					if (!resp.isNull("triggerInterval")) {
						tempAlarmConfig.triggerInterval = resp
								.getInt("triggerInterval");
					}
					// Parses the same way as the humidity reply, including replacing schedule with
					// an array of the reply's length.
					if (!resp.isNull("schedule")) {
						JSONArray jsonArray = resp.getJSONArray("schedule");

						tempAlarmConfig.schedule = new long[jsonArray.length()];
						for (int i = 0; i < tempAlarmConfig.schedule.length; i++) {
							tempAlarmConfig.schedule[i] = jsonArray.getLong(i);
						}

					}
				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置温度报警配置
	// {"cmd": 32031}
	public static int SetTemperatureAlarmConfig(int handle,
			TempAlarmConfig tempAlarmConfig) {
		Gson gson = new Gson();
		// The same Gson key rule applies: the fields of TempAlarmConfig decide the payload keys
		// for command 32031.
		String json = gson.toJson(tempAlarmConfig);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 32031, json, raw,
				30000);
		Logger.debug("", "SetTemperatureAlarmConfig:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 清除IO报警输出
	// {"cmd": 32035}
	public static int ClearIOAlarmOutput(int handle) {
		// Sends an empty object and returns the device's ret. Nothing is read back into caller
		// state.
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 32035, json.toString(), raw,
				30000);
		Logger.debug("", "CLEAR_IO_ALARM_OUTPUT:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获取IO报警配置
	// {"cmd": 32025}
	public static int GetIOAlarmConfig(int handle, IOAlarmConfig ioAlarmConfig) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 32025, json.toString(), raw,
				30000);
		Logger.debug("", "GET_IO_ALARM_CONFIG:" + raw.resp);

		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("enable")) {
						ioAlarmConfig.enable = resp.getInt("enable");
					}
					if (!resp.isNull("linkage")) {
						ioAlarmConfig.linkage = resp.getInt("linkage");
					}
					// The IO alarm reply carries alarmLevel where the temperature and humidity
					// replies carry limits. The schedule is handled the same way as theirs.
					if (!resp.isNull("alarmLevel")) {
						ioAlarmConfig.alarmLevel = resp.getInt("alarmLevel");
					}
					if (!resp.isNull("snapInterval")) {
						ioAlarmConfig.snapInterval = resp.getInt("snapInterval");
					}
					if (!resp.isNull("triggerInterval")) {
						ioAlarmConfig.triggerInterval = resp
								.getInt("triggerInterval");
					}
					if (!resp.isNull("schedule")) {
						JSONArray jsonArray = resp.getJSONArray("schedule");

						ioAlarmConfig.schedule = new long[jsonArray.length()];
						for (int i = 0; i < ioAlarmConfig.schedule.length; i++) {
							ioAlarmConfig.schedule[i] = jsonArray.getLong(i);
						}

					}
				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置IO报警配置
	// {"cmd": 32023}
	public static int SetIOAlarmConfig(int handle,
			IOAlarmConfig statusIOAlarmConfig) {
		Gson gson = new Gson();
		// The payload is the Gson form of the caller's IOAlarmConfig, with keys taken from its
		// field names.
		String json = gson.toJson(statusIOAlarmConfig);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 32023, json, raw,
				30000);
		Logger.debug("", "SET_IO_ALARM_CONFIG:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获得移动侦测报警设置信息接口
	// { "cmd": 24033 "cfgType": 0 }
	public static int GetMotionDetectConfig(int handle,
			MotionDetectConfig motionDetectConfig) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// The caller's cfgType goes into the request, and it is the one field not copied back from
		// the reply.
		jsonStrmap.put("cfgType", motionDetectConfig.cfgType);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24033, json.toString(), raw,
				30000);
		Logger.debug("", "GET_MOTION_DETECT_CONFIG:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					// The reply is parsed twice, first for ret and then whole by Gson into a
					// temporary object. Gson leaves fields missing from the reply at their
					// defaults, so the copies below can overwrite the caller's values with null or
					// 0. The broader Exception catch also turns Gson parse errors into a return of
					// 1.
					Gson gson = new Gson();
					MotionDetectConfig temp = gson.fromJson(raw.resp,
							MotionDetectConfig.class);

					motionDetectConfig.enable = temp.enable;
					motionDetectConfig.area = temp.area;
					motionDetectConfig.linkage = temp.linkage;
					motionDetectConfig.moveAlarmEnable = temp.moveAlarmEnable;
					motionDetectConfig.pirAlarmEnable = temp.pirAlarmEnable;
					motionDetectConfig.schedule = temp.schedule;
					motionDetectConfig.sensitivity = temp.sensitivity;
					motionDetectConfig.snapInterval = temp.snapInterval;
					motionDetectConfig.triggerInterval = temp.triggerInterval;
				}

				return retJson;
			} catch (Exception e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获得移动侦测报警设置信息接口
	// { "cmd": 24033 "cfgType": 0 }
	public static int GetIngenicMotionDetectConfig(int handle,
			MotionDetectConfig2 motionDetectConfig) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cfgType", motionDetectConfig.cfgType);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24033, json.toString(), raw,
				30000);
		Logger.debug("", "GET_MOTION_DETECT_CONFIG:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					Gson gson = new Gson();
					// Same flow as GetMotionDetectConfig, but with MotionDetectConfig2: area1 is
					// copied instead of area, and no sensitivity is copied.
					MotionDetectConfig2 temp = gson.fromJson(raw.resp,
							MotionDetectConfig2.class);

					motionDetectConfig.enable = temp.enable;
					motionDetectConfig.area1 = temp.area1;
					motionDetectConfig.linkage = temp.linkage;
					motionDetectConfig.moveAlarmEnable = temp.moveAlarmEnable;
					motionDetectConfig.pirAlarmEnable = temp.pirAlarmEnable;
					motionDetectConfig.schedule = temp.schedule;
					motionDetectConfig.snapInterval = temp.snapInterval;
					motionDetectConfig.triggerInterval = temp.triggerInterval;
				}

				return retJson;
			} catch (Exception e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置移动侦测报警设置信息接口
	// { "cmd": 24031 }
	public static int SetMotionDetectConfig(int handle,
			MotionDetectConfig motionDetectConfig) {
		Gson gson = new Gson();
		String json = gson.toJson(motionDetectConfig);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		// The outgoing JSON is logged before the send and the reply after it, so both sides appear
		// in the log.
		Logger.debug("", "SET_MOTION_DETECT_CONFIG:"
				+ json);
		int ret = IvyIoSdkJni.sendCommand(handle, 24031, json, raw,
				30000);
		Logger.debug("", "SET_MOTION_DETECT_CONFIG:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 设置移动侦测报警设置信息接口
	// { "cmd": 24031 }
	public static int SetMotionDetectConfig1(int handle,
			MotionDetectConfig1 motionDetectConfig) {
		Gson gson = new Gson();
		// Identical to SetMotionDetectConfig except for the serialized type, so the payload keys
		// come from MotionDetectConfig1's fields.
		String json = gson.toJson(motionDetectConfig);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		Logger.debug("", "SET_MOTION_DETECT_CONFIG:"
				+ json);
		int ret = IvyIoSdkJni.sendCommand(handle, 24031, json, raw,
				30000);
		Logger.debug("", "SET_MOTION_DETECT_CONFIG:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	// 获得移动侦测报警设置信息接口
	// { "cmd": 24033 "cfgType": 0 }
	public static int GetMotionDetectConfig1(int handle,
			MotionDetectConfig1 motionDetectConfig) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("cfgType", motionDetectConfig.cfgType);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24033, json.toString(), raw,
				30000);
		Logger.debug("", "GET_MOTION_DETECT_CONFIG:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					// Copies the same fields as the base version except sensitivity, which is not
					// copied for MotionDetectConfig1.
					Gson gson = new Gson();
					MotionDetectConfig1 temp = gson
							.fromJson(raw.resp, MotionDetectConfig1.class);

					motionDetectConfig.enable = temp.enable;
					motionDetectConfig.area = temp.area;
					motionDetectConfig.linkage = temp.linkage;
					motionDetectConfig.moveAlarmEnable = temp.moveAlarmEnable;
					motionDetectConfig.pirAlarmEnable = temp.pirAlarmEnable;
					motionDetectConfig.schedule = temp.schedule;
					motionDetectConfig.snapInterval = temp.snapInterval;
					motionDetectConfig.triggerInterval = temp.triggerInterval;
				}

				return retJson;
			} catch (Exception e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int GetRecordPath(int handle, RecordPath path) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 28039, json.toString(), raw,
				30000);
		Logger.debug("", "GET_RECORD_STORE_LOCATION:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");

				// The reply's location value is stored as an int in path.path, and only when ret
				// is 0.
				if (retJson == 0 && !resp.isNull("location")) {
					path.path = resp.getInt("location");
				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int SetRecordPath(int handle, int type,
			String location) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// The caller's type goes out under "location", and addr is added only for a non-empty
		// location. For example, type 1 with an empty location sends {"location":1}, while type 1
		// with "x" sends both keys.
		jsonStrmap.put("location", type);
		if (!TextUtils.isEmpty(location))
			jsonStrmap.put("addr", location);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 28037, json.toString(), raw,
				30000);
		Logger.debug("", "SET_RECORD_STORE_LOCATION:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}

	}

	/**
	 * 云台巡航设置
	 */

	// 云台停止巡航
	public static int PTZStopCruise(int handle) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// The cruise stop goes through the same 26029 PTZ command as the movement calls, with a
		// fixed cmd value of 28 in the payload.
		jsonStrmap.put("cmd", 28);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26029, json.toString(), raw,
				30000);
		Logger.debug("", "MSG_PTZ_CONTROL_CMD:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/**
	 * LED状态设置
	 */
	public static int SetLedEnableState(int handle, int isEnable) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// Sends the caller's isEnable value as-is. GetLedEnableState reads the same key back from
		// command 26063.
		jsonStrmap.put("isEnable", isEnable);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26061, json.toString(), raw,
				30000);
		Logger.debug("", "MSG_SET_LED:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int GetLedEnableState(int handle, Response state) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26063, json.toString(), raw,
				30000);
		Logger.debug("", "MSG_GET_LED:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");

				// state.result changes only when ret is 0 and isEnable is present. Otherwise the
				// caller's value stays.
				if (retJson == 0) {
					if (!resp.isNull("isEnable")) {
						state.result = resp.getInt("isEnable");
					}

				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int GetUPnPConfig(int handle, Response UPnPConfig) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26043, json.toString(), raw,
				30000);
		Logger.debug("", "GET_UPNP:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				// The reply's enable value goes into UPnPConfig.result. A nonzero ret leaves the
				// holder untouched.
				if (retJson == 0) {
					if (!resp.isNull("enable")) {
						UPnPConfig.result = resp.getInt("enable");
					}
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}

	}

	public static int GetInfo4APP(int nargs, ConnectionInfo info) {
		// Always returns 0 and ignores the native call's result. The caller only gets whatever the
		// native call puts in info.
		IvyIoSdkJni.getConnectionInfo(nargs, info);
		return 0;

	}

	public static int GetDevState(int handle, DevState info) {

		// Returns 0 only when both the SD-card query and the network query reply with ret 0. The
		// SD query runs first, and a failure there returns 1 at once, so the network query never
		// runs.
		boolean bFinished = true;
		boolean bFirstFinished = false;
		boolean bSecondFinished = false;

		try {

			// sd卡状态
			JSONObject json = new JSONObject();
			com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
			int ret = IvyIoSdkJni.sendCommand(handle, 26037, json.toString(),
					raw, 30000);
			Logger.debug("", "GET_SD_CARD_INFO:" + raw.resp);
			if (ret == 0 && !TextUtils.isEmpty(raw.resp)) {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("isExist")) {
						info.sdState = resp.getInt("isExist");
					}

					if (!resp.isNull("freeSpace")) {
						info.sdFreeSpace = resp.getString("freeSpace");
					}

					if (!resp.isNull("totalSpace")) {
						info.sdTotalSpace = resp.getString("totalSpace");
					}
					bFirstFinished = true;
				}
			}

			// This early return skips the network query and the final check, so sdState and the
			// other SD fields are only written when this step succeeded.
			if (!bFirstFinished) {
				return 1;
			}

			// 当前连接方式
			raw.resp = null;
			ret = IvyIoSdkJni.sendCommand(handle, 30021, json.toString(), raw,
					30000);
			Logger.debug("", "GET_NET_PARAM:" + raw.resp);
			if (ret == 0 && !TextUtils.isEmpty(raw.resp)) {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {

					if (!resp.isNull("netType")) {
						// The reply's netType is stored in isWiiConnected, and it is the only
						// value taken from this reply.
						info.isWiiConnected = resp.getInt("netType");
					}

					bSecondFinished = true;
				}
			}

		} catch (Exception e) {

			// Catching Exception rather than JSONException means any failure while reading either
			// reply gives 1. For example, an SD reply with ret 0 followed by a non-JSON network
			// reply returns 1, with the SD fields already written.
			bFinished = false;
		}

		if (!bFirstFinished || !bSecondFinished) {
			bFinished = false;
		}

		return !bFinished ? 1 : 0;

	}
	/*
	 * 获取端口信息
	 */

	public static int GetPortInfo(int handle, PortInfo portInfo) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		// Sends the same command code as GetDDNSConfig but keeps only "port", stored in webPort.
		int ret = IvyIoSdkJni.sendCommand(handle, 30035, json.toString(), raw,
				30000);
		Logger.debug("", "GetPortInfo:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");

				if (retJson == 0) {
					if (!resp.isNull("port")) {
						portInfo.webPort = resp.getInt("port");
					}

				}

				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 设备抓图接口
	 */

	public static int NetSnapPicture(int handle, int timeout, String fileName) {

		// The native call takes fileName before timeout, the reverse of the wrapper's parameters.
		// The return value is the native status.
		return IvyIoSdkJni.netSnapPicture(handle, fileName, timeout);

	}

	/*
	 * TS转MP4接口
	 */

	public static void TS2MP4(String fileIn, String fileOut, int usFluec) {

		// Returns nothing, so callers of this wrapper cannot see whether the conversion worked.
		IvyIoSdkJni.ts2mp4(fileIn, fileOut, usFluec);

	}

	/*
	 * 回音消除接口
	 */

	public static int MstarChallenge(int nargs, byte[] data, int count,
			byte[] dataout, IvyIoInteger outcount, int type) {
		// Pass-through. The caller sizes dataout and receives the output count through outcount,
		// and nothing is checked here.
		return IvyIoSdkJni.mstarAecChallenge(nargs, data, count, dataout,
				outcount, type);

	}

	public static int SnapshotRawVideoData(int nargs, byte[] videoData,
			byte[] d, IvyIoInteger size, int timeOutMs) {

		// Pass-through with a caller-chosen timeout. The output goes into d, and its size into the
		// size holder.
		return IvyIoSdkJni.keyFrame2Picture(nargs, videoData, d, size,
				timeOutMs);

	}

	public static int getDevsdkVer(int nargs) {
		return IvyIoSdkJni.devSdkVer(nargs);
	}

	// 获取历史列表
	public static int getPlaybakVideoList(int nargs,
			GetPlaybackListArgs listArgs, PlaybackRecordListArgs outListArgs,
			int playbackType) {

		// The timeout is fixed at 30000 and placed before playbackType in the native call.
		return IvyIoSdkJni.getPlaybackRecordList(nargs, listArgs, outListArgs,
				30000, playbackType);

	}

	public static int GetDiscoveryState() {
		return IvyIoSdkJni.getDiscoveryState();
	}

	// 开始下载录像
	public static int startDownloadIPCRecord(int handle, String dev_path,
			String host_path, int timeout) {
		// Forwards both paths and the timeout unchanged. stopDownloadIPCRecord takes only the
		// handle and a timeout.
		return IvyIoSdkJni.startDownLoadFosIPCRecord(handle, dev_path,
				host_path, timeout);
	}

	// 停止下载录像
	public static int stopDownloadIPCRecord(int handle, int timeout) {
		return IvyIoSdkJni.stopDownLoadFosIPCRecord(handle, timeout);
	}

	/*
	 * 夜灯开关接口
	 */
	public static int SetNightLightState(int handle, int onoff) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		// The caller's onoff value is the only key. GetNightLightState reads the same key from
		// command 26071.
		jsonStrmap.put("onoff", onoff);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26069, json.toString(), raw,
				30000);
		Logger.debug("", "SetNightLightState:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 获取夜灯状态
	 */
	public static int GetNightLightState(int handle, Response backJson) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 26071, json.toString(), raw,
				30000);
		Logger.debug("", "GetNightLightState:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				// backJson.result changes only when ret is 0 and onoff is present.
				if (retJson == 0 && !resp.isNull("onoff")) {
					backJson.result = resp.getInt("onoff");
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 下一曲
	 */
	public static int SetMusicPlayNext(int handle) {
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		// Next, previous and stop send an empty string as the payload rather than "{}", and differ
		// only in command code.
		int ret = IvyIoSdkJni.sendCommand(handle, 24071, "", raw, 30000);
		Logger.debug("", "SetMusicPlayStop:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 上一曲
	 */
	public static int SetMusicPlayPre(int handle) {
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24069, "", raw, 30000);
		Logger.debug("", "SetMusicPlayStop:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 获取播放音乐状态
	 */
	public static int GetMusicPlayState(int handle, MusicPlayStateInfo info) {
		JSONObject json = new JSONObject();
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24063, json.toString(), raw,
				30000);
		Logger.debug("", "GetMusicPlayState:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("musicTotal")) {
						info.musicTotal = resp.getInt("musicTotal");
					}
					if (!resp.isNull("mode")) {
						info.mode = resp.getInt("mode");
					}
					if (!resp.isNull("index")) {
						info.index = resp.getInt("index");
					}
					if (!resp.isNull("isPlaying")) {
						info.isPlaying = resp.getInt("isPlaying");
					}
					// listName is Base64-decoded with the platform default charset.
					// SetMusicPlayStart encodes the same field before sending, so a name read here
					// can be passed back there.
					if (!resp.isNull("listName")) {
						info.listName = new String(Base64.decode(
								resp.getString("listName"), Base64.DEFAULT));
					}
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 获取列表中的所有音乐名
	 */
	public static int GetMusicNameList(int handle, MusicPlayStateInfo info) {
		// 每页总数
		int musicNum = 50;
		// The request asks for entries starting at index 0, with at most musicNum (50) per reply,
		// and sends info.listName as the list to read.
		int startNo = 0;
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("musicListName", info.listName);
		jsonStrmap.put("startNo", startNo);
		jsonStrmap.put("musicNum", musicNum);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24073, json.toString(), raw,
				30000);
		Logger.debug("", "GetMusicNameList:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				JSONObject resp = new JSONObject(raw.resp);
				int retJson = resp.getInt("ret");
				if (retJson == 0) {
					if (!resp.isNull("musicListName")) {
						info.musicTotal = resp.getInt("musicListName");
					}
					if (!resp.isNull("musicCnt")) {
						info.mode = resp.getInt("musicCnt");
					}
					if (!resp.isNull("musicName")) {
						info.index = resp.getInt("musicName");
					}

					int musicPages = info.index;

					if (info.mode == 2) {
						if (musicPages == 0) {

						}
						if ((info.musicTotal == musicNum)
								&& musicPages == info.musicTotal) {

						}
					}
				}
				return retJson;
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 播放音乐
	 */
	public static int SetMusicPlayStart(int handle, MusicPlayStateInfo info) {
		HashMap<String, Object> jsonStrmap = new HashMap<String, Object>();
		jsonStrmap.put("mode", info.mode);
		jsonStrmap.put("index", info.index);
		// info.listName must not be null, or getBytes throws before anything is sent. NO_WRAP
		// keeps the Base64 text on one line with no trailing newline, which DEFAULT would add.
		String b64Str = Base64.encodeToString(info.listName.getBytes(),
				Base64.NO_WRAP);
		jsonStrmap.put("listName", b64Str);
		JSONObject json = new JSONObject(jsonStrmap);
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		int ret = IvyIoSdkJni.sendCommand(handle, 24065, json.toString(), raw,
				30000);
		Logger.debug("", "SetMusicPlayStart:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	/*
	 * 停止播放音乐
	 */
	public static int SetMusicPlayStop(int handle) {
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		// Sends an empty string, like next and previous, and returns the device's ret.
		int ret = IvyIoSdkJni.sendCommand(handle, 24067, "", raw, 30000);
		Logger.debug("", "SetMusicPlayStop:" + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp))
			try {
				return new JSONObject(raw.resp).getInt("ret");
			} catch (JSONException e) {

				e.printStackTrace();
				return 1;
			}
		else {
			return 1;
		}
	}

	public static int AecSetHandle(int result) {
		// Of the Aec wrappers, this is the only one that passes a value to the native layer. The
		// others take no arguments and return the native result unchanged.
		return IvyIoSdkJni.AecSetHandle(result);

	}

	/*
	 * 退出回音消除接口
	 */

	public static int AecQuit() {
		return IvyIoSdkJni.AecQuit();

	}

	public static int AecOpenTalk() {
		return IvyIoSdkJni.AecOpenTalk();

	}

	public static int AecCloseTalk() {
		return IvyIoSdkJni.AecCloseTalk();

	}

	public static int AecOpenAudio() {
		return IvyIoSdkJni.AecOpenAudio();

	}

	public static int AecCloseAudio() {
		return IvyIoSdkJni.AecCloseAudio();

	}

	public static int AecRunAlTalk() {
		return IvyIoSdkJni.AecRunAlTalk();

	}

	public static int AecSendTalkData() {
		return IvyIoSdkJni.AecSendTalkData();

	}

	/**
	 * Unlike the JSON helpers, this returns the raw reply text without parsing ret. It returns
	 * null when the send fails or the reply is empty, and both the command and the reply are
	 * logged.
	 */
	public static String doCGI(int handle, String cgiCommand) {
		com.ivyio.sdk.Response raw = new com.ivyio.sdk.Response();
		Logger.debug("", "doCGI= "
				+ cgiCommand);
		int ret = IvyIoSdkJni.doCGI(handle, cgiCommand, raw, 30000);

		Logger.debug("",
				"doCGI  re= " + ret + "  raw.resp= " + raw.resp);
		if (ret == 0 && !TextUtils.isEmpty(raw.resp)) {
			return raw.resp;

		} else {
			return null;
		}

	}

	public static int doorBellOpenVideo(int nargs) {
		// The doorbell open and close wrappers fix the timeout at 30000 and otherwise forward the
		// id unchanged.
		return IvyIoSdkJni.doorBellOpenVideo(nargs, 30000);
	}

	public static int doorBellCloseVideo(int nargs) {
		return IvyIoSdkJni.doorBellCloseVideo(nargs, 30000);
	}

	public static int doorBellOpenAudio(int nargs) {
		return IvyIoSdkJni.doorBellOpenAudio(nargs, 30000);
	}

	public static int doorBellCloseAudio(int nargs) {
		return IvyIoSdkJni.doorBellCloseAudio(nargs, 30000);
	}

	public static int doorBellOpenTalk(int nargs) {
		return IvyIoSdkJni.doorBellOpenTalk(nargs, 30000);
	}

	public static int doorBellCloseTalk(int nargs) {
		return IvyIoSdkJni.doorBellCloseTalk(nargs, 30000);
	}

	/**
	 * Forwards the caller's buffer and size. Nothing checks that size fits within data.
	 */
	public static int doorBellSendTalkData(int nargs, byte[] data, int size) {
		return IvyIoSdkJni.doorBellSendTalkData(nargs, data, size);
	}

	public static int doorBellGetStreamData(int nargs, int streamType,
			FrameData frameData, IvyIoInteger length, int timeOutMs) {
		// The caller chooses the timeout here, while doorBellGetRawStreamData below takes none.
		// Both return the frame length through the length holder.
		return IvyIoSdkJni.doorBellGetStreamData(nargs, streamType, frameData,
				length, timeOutMs);
	}

	public static int doorBellGetRawStreamData(int nargs, int streamType,
			FrameData frameData, IvyIoInteger length) {
		return IvyIoSdkJni.doorBellGetRawStreamData(nargs, streamType,
				frameData, length);
	}

	public static int doorBellStartRecord(int nargs, int type, String fileName) {
		// Pass-through of type and file name. doorBellStopRecord takes only the id.
		return IvyIoSdkJni.doorBellStartRecord(nargs, type, fileName);
	}

	public static int doorBellStopRecord(int nargs) {
		return IvyIoSdkJni.doorBellStopRecord(nargs);
	}

	public static int CheckDuplexVoice(int handle, int value, Integer result) {
		return -1;
	}

	public static void SwitchStream(int streamHandle, int streamType) {

	}

}
