/*
 * Status snapshot for one battery camera channel: charge state, battery level, WiFi strength and
 * temperature, each a plain int read and written through getter and setter pairs. It performs no
 * checks and no conversions, so values arrive exactly as set.
 */
package com.zendevo.zendevo.entity.basestation;

public class EventBpiStatusChg {
	private int ch;//Channel
	private int power_status;//Charging state
	private int battery_level;//	Battery level
	private int wifi_level;				//	WiFi intensity
	private int temperature;//电池摄像头的温度
	public int getCh() {
		return ch;
	}
	public void setCh(int ch) {
		this.ch = ch;
	}
	public int getPower_status() {
		return power_status;
	}
	public void setPower_status(int power_status) {
		this.power_status = power_status;
	}
	public int getBattery_level() {
		return battery_level;
	}
	public void setBattery_level(int battery_level) {
		this.battery_level = battery_level;
	}
	public int getWifi_level() {
		return wifi_level;
	}
	public void setWifi_level(int wifi_level) {
		this.wifi_level = wifi_level;
	}
	
	public int getTemperature() {
		return temperature;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	
	
}
