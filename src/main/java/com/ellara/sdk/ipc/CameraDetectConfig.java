/*
 * Keeps one camera's most recently read detection settings, with one field per alarm kind. Each
 * entry is stored and handed out as a whole object. The getters return the very object that is
 * stored, so a screen that edits a returned config also changes the cached one, and another screen
 * that reads the entry sees the edit without asking the device again.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The detection settings last read from a camera, kept on it so screens can show them without
 * asking the device again. A null entry has not been read yet.
 */
public class CameraDetectConfig implements Serializable {
	/**
	 * This is the ipc package's MotionDetectConfig1 with rectangle areas, not the nvr class of the
	 * same name. Both motion variants can be held at the same time.
	 */
	private MotionDetectConfig motionDetectConfig;
	private MotionDetectConfig1 motionDetectConfig1;
	private AudioDetectConfig audioDetectConfig;
	private IOAlarmConfig ioAlarmConfig;
	private TempAlarmConfig tempDetectConfig;
	private HumidityAlarmConfig humidityDetectConfig;
	private HumanDetectConfig humanDetectConfig;

	public MotionDetectConfig getMotionDetectConfig() {
		return motionDetectConfig;
	}

	/**
	 * Every setter accepts null, which puts that entry back in the not-yet-read state.
	 */
	public void setMotionDetectConfig(MotionDetectConfig motionDetectConfig) {
		this.motionDetectConfig = motionDetectConfig;
	}

	public MotionDetectConfig1 getMotionDetectConfig1() {
		return motionDetectConfig1;
	}

	public void setMotionDetectConfig1(MotionDetectConfig1 motionDetectConfig1) {
		this.motionDetectConfig1 = motionDetectConfig1;
	}

	public AudioDetectConfig getAudioDetectConfig() {
		return audioDetectConfig;
	}

	public void setAudioDetectConfig(AudioDetectConfig audioDetectConfig) {
		this.audioDetectConfig = audioDetectConfig;
	}

	public IOAlarmConfig getIoAlarmConfig() {
		return ioAlarmConfig;
	}

	public void setIoAlarmConfig(IOAlarmConfig ioAlarmConfig) {
		this.ioAlarmConfig = ioAlarmConfig;
	}

	public TempAlarmConfig getTempDetectConfig() {
		return tempDetectConfig;
	}

	public void setTempDetectConfig(TempAlarmConfig tempDetectConfig) {
		this.tempDetectConfig = tempDetectConfig;
	}

	public HumidityAlarmConfig getHumidityDetectConfig() {
		return humidityDetectConfig;
	}

	public void setHumidityDetectConfig(HumidityAlarmConfig humidityDetectConfig) {
		this.humidityDetectConfig = humidityDetectConfig;
	}

	public HumanDetectConfig getHumanDetectConfig() {
		return humanDetectConfig;
	}

	public void setHumanDetectConfig(HumanDetectConfig humanDetectConfig) {
		this.humanDetectConfig = humanDetectConfig;
	}
}
