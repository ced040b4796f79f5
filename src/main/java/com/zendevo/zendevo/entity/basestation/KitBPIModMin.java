/*
 * Serializable upgrade profile for a battery camera: model code and name, supported channels, the
 * upgrade links that can be downloaded, and minimum system and app versions. The minimum versions
 * are private and read only through their getters. setIsEffect is the single entry point that runs
 * the three effect steps in turn. getUpgradeChannel hands out the internal list itself, so callers
 * share and can change its contents.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;
import java.util.ArrayList;

public class KitBPIModMin implements Serializable {
	private static final long serialVersionUID = -7663913572281209927L;
	@SuppressWarnings("unused")
	private static final String TAG = "KitIPCModMin";

	/*
	 * 用于产品升级的判断：
	 * 
	 * 升级请求第一位 (1): oemType;
	 * 
	 * 实时生效
	 */
	public int model = 0;
	/*
	 * 设备型号
	 * 
	 * 启动生效	
	 */
	public String modelName = "";
	/*
	 * 设备可以支持的通道数
	 * 
	 * 只启动生效
	 */
	public ArrayList<Integer> mChannel = new ArrayList<Integer>(); 

	/*
	 * 用于下载升级包 通道(ip-camera) type(wifi/eth/wifi+eth) 可进行的升级查询 (升级方式，分区)
	 */
	public UpgradeLink[] ulinkArr = null;

	private ArrayList<Integer> mUpgradeChannel = new ArrayList<Integer>();

	/*
	 * 最低可升级的系统版本号
	 */
	private String minSysVer = null;

	/*
	 * 最低可升级的应用版本号
	 */
	private String minAppVer = null;

	public KitBPIModMin() {

	}

	/**
	 * Runs the system version step, then the app version step, then the upgrade step.
	 */
	public void setIsEffect() {
		setMinSysVerEffect();
		setMinAppVerEffect();
		setUpgradeEffect();
	}

	public String getMinSysVer() {
		return minSysVer;
	}

	public String getMinAppVer() {
		return minAppVer;
	}

	private void setUpgradeEffect() {
	}

	public ArrayList<Integer> getUpgradeChannel() {
		return mUpgradeChannel;
	}

	public String setMinAppVerEffect() {
		return null;
	}

	public String setMinSysVerEffect() {
		return null;
	}

}
