/*
 * Names the camera platform kinds; the values carry no codes, only their declared order.
 */
package com.zendevo.zendevo.entity;

/**
 * 摄像头平台类型
 */
public enum ECameraPlatform {
	Unknow, Hisi, Amba, Mstar, Jzheng, SigMstar
}
