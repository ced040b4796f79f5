package com.zendevo.zendevo.entity;

/**
 * 三种设备 启动方式
 */
public enum EAddCameraPlatform {
	/**
	 * No explicit codes; a stored ordinal changes meaning if constants are reordered.
	 */
	NO_Password,// 无密码初始化设备
    Sentimental_Password,// 敏感密码设备
    Insensitive_Password;// 非敏感密码设备
}
