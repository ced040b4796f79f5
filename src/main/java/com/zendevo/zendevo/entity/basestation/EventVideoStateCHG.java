package com.zendevo.zendevo.entity.basestation;

/**
 * Every per-channel array holds 8 entries, and they must stay the same length.
 */
public class EventVideoStateCHG {

	public int[] state = new int[8]; // 0，离线 1，在线 2，有告警但无录像 3，有告警有录像；4，缺省值
										// 5.有未读告警 6.熄屏 7贪睡中

	public int[] battery_level = new int[8];

	public int[] wifiLevel = new int[8];

	public String[] mac = new String[8];

	public String[] name = new String[8]; // 名字

	public int[] enCh = new int[8];

	public int buzzer; // 开启还是关闭告警声音 0 关闭 1开启 2.有未读告警 4这个值表示主机

	public int[] power_status = new int[8];// 是否在充电 0 否 1是

	public int[] temperature = new int[8]; // 5为缺省值

}
