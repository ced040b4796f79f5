/*
 * Defines command name strings as constants, mostly in get and set pairs for one setting each.
 * Interface fields are implicitly public static final, so the repeated modifiers add nothing.
 * Values often do not match their constant names: for example, CHANGE_USER_NAME_AND_PWD_TOGETHER
 * is "setUserConfig", the motion detection pair uses "Anba", GET_DEV_INFO_NVR uses an uppercase
 * style, and the intelligent record pair starts with a capital letter. Search by the value as well
 * as the name when tracing a command.
 */
package com.zendevo.zendevo.entity.basestation;

public interface CGICmdList {

	/**
	 * Holds the interface's own name; every implementing class inherits it along with the
	 * commands.
	 */
	static public final String TAG = "CGICmdList";
	// 添加BPI设备
	static public final String ADD_IPCTOSTATION = "addIPCList";
	// 删除BPI设备
	static public final String DELETE_BPI = "delIPCList";
	//获取用户与webcam基站关联信息
	static public final String GET_USER_P2P_INFO = "getUserP2PInfo";
	// 同时修改用户名和密码
	static public final String CHANGE_USER_NAME_AND_PWD_TOGETHER = "setUserConfig";
	//获取设备相关信息
	static public final String GET_DEV_INFO = "getDevInfo";

	// 获取WIFI信道
	static public final String GET_WIFI_CHANNEL = "getWifiChannel";
	// 设置WIFI信道
	static public final String SET_WIFI_CHANNEL = "setWifiChannel";

	//获取音量大小
	static public final String GET_AUDIO_VOLUME = "getAudioVolume";
	//设置音量大小
	static public final String SET_AUDIO_VOLUME = "setAudioVolume";

	//获取记录是否录音
	static public final String GET_AUDIO_ENABLE_STATE = "getAudioEnableState";
	//设置记录是否录音
	static public final String SET_AUDIO_ENABLE_STATE = "setAudioEnableState";

	//获取BPI设备电量信息
	static public final String GET_BPI_BATTERY_STATUS = "getBpiBatteryStatus";

	//获取语音传输是否打开
	static public final String GET_VOICE_ENABLE_STATE = "getVoiceEnableState";
	//设置语音传输是否打开
	static public final String SET_VOICE_ENABLE_STATE = "setVoiceEnableState";

	//获取状态灯是否打开
	static public final String GET_LED_ENABLE_STATE = "getLedEnableState";
	//设置状态灯是否打开
	static public final String SET_LED_ENABLE_STATE = "setLedEnableState";

	//获取红外灯配置
	static public final String GET_INFRALED_CONFIG = "getInfraLedConfig";
	//设置红外灯配置
	static public final String SET_INFRALED_CONFIG = "setInfraLedConfig";

	/**
	 * 获取Fosrtmp通道服务器信息
	 */
	public final static String GET_FOSRTMP_CHANNEL_INFO = "getFosRtmpChannelSvrInfo";
	/**
	 * 获取厂商Fosrtmp服务器信息
	 */
	public final static String GET_ZENDEVO_RTMP = "getZendevoRtmp";
	/**
	 * 设置Fosrtmp服务器通道参数
	 */
	public final static String SET_FOSRTMP_CHANNEL_INFO = "setChannelSvrEnableBits";
	/**
	 * 设置厂商Fosrtmp服务器信息
	 */
	public final static String SET_ZENDEVO_RTMP = "setZendevoRtmp";

	/**
	 * 获取fospush推送配置
	 */
	public final static String GET_FOSPUSHCONFIG = "getPushConfig";

	/**
	 * 设置fospush推送配置
	 */
	public final static String SET_FOSPUSHCONFIG = "setFosPushConfig";

	/**
	 * Has no get counterpart here. It shares the "setFos" prefix with SET_FOSPUSHCONFIG, while
	 * GET_FOSPUSHCONFIG uses "getPushConfig".
	 */
	public final static String SET_FOSPUSHSERVER = "setFosPushServer";
	/**
	 * 获取录像模式
	 */
	public final static String GET_RECORD_MODE = "getRecordMode";
	/**
	 * 设置录像模式
	 */
	public final static String SET_RECORD_MODE = "setRecordMode";
	/**
	 * 获取镜像设置
	 */
	public final static String GET_MIRROR_CONFIG = "getMirrorConfig";
	/**
	 * 设置镜像
	 */
	public final static String SET_MIRROR_CONFIG = "setMirrorConfig";
	/**
	 * 获取当前是用的哪个主码流
	 */
	public final static String GET_MAIN_VIDEOSTREAM_TYPE = "getMainVideoStreamType";
	/**
	 * 设置主码流编号
	 */
	public final static String SET_MAIN_VIDEOSTREAM_TYPE = "setMainVideoStreamType";
	/**
	 * 设置视频流参数
	 */
	public final static String SET_VIDEO_STREAM_PARAM = "setVideoStreamParam";
	/**
	 * 获取视频流参数
	 */
	public final static String GET_VIDEO_STREAM_PARAM = "getVideoStreamParam";

	/**
	 * 获取磁盘配置
	 */
	public final static String GET_DISK_CONFIG = "getDiskConfig";
	/**
	 * 设置磁盘配置
	 */
	public final static String SET_DISK_CONFIG = "setDiskConfig";
    /**
     * 获取工频设置
     */
    public final static String GET_POWER_FREQUENCY = "getPowerFreq";
    /**
     * 工频设置
     */
    public final static String SET_POWER_FREQUENCY = "setPowerFreq";
	/**
	 * 获取运动侦测配置
	 */
	public final static String GET_MOTION_DETECTION_CONFIG = "getAnbaMotion";
	/**
	 * 设置运动侦测配置
	 */
	public final static String SET_MOTION_DETECTION_CONFIG = "setAnbaMotion";

	/**
	 * 获取静默升级设置
	 */
	public final static String GET_QUIET_UPGRADE_CONFIG = "getQuietUpgradeConfig";
	/**
	 * 设置静默升级设置
	 */
	public final static String SET_QUIET_UPGRADE_CONFIG = "setQuietUpgradeConfig";

	/**
	 * 获取维护时间
	 */
	public final static String GET_MAINTAIN_CONFIG = "getMaintainConfig";
	/**
	 * 设置维护时间
	 */
	public final static String SET_MAINTAIN_CONFIG = "setMaintainConfig";

	/**
	 * 重启摄像机
	 */
	public final static String REBOOT_SYSTEM = "rebootSystem";

	/**
	 * 设置蜂鸣器开关
	 */
	public final static String SET_BUZZER_SWITCH = "setBuzzerSwitch";

	/**
	 * 格式化sd卡
	 */
	public final static String FORMAT_HARD_DISK = "formatHardDisk";

	/**
	 * 获取时间信息
	 */
	public final static String GET_SYSTEM_TIME = "getSystemTime";

	/**
	 * 设置时间
	 */
	public final static String SET_SYSTEM_TIME = "setSystemTime";

	/**
	 * 获取设备信息
	 */
	public final static String GET_DEV_INFO_NVR = "IVY_CTRL_MSG_GET_DEVINFO";

	/**
	 * 设置OSD
	 */
	public final static String SET_OSD_SETTING = "setOSDSetting";

	/**
	 * 获取智能录像开关
	 */
	public final static String GET_INTELLI_GET_RECORD = "GetIntelligetRecord";
	/**
	 * 设置智能录像开关
	 */
	public final static String SET_INTELLI_GET_RECORD = "SetIntelligetRecord";
}
