package com.zendevo.zendevo.entity.basestation;

//NVR 的对应关系：
/*
 *0  APP
 1	NVR /cfgrom1
 2	Emulated network card
 3	bootrom  (mini boot)
 4	romfs	(mcu)
 5	ramfs1  /cfgramfs1
 6	ramfs2	/cfgramfs2
 7 rootfs  ：Root File System 
 可以升级8个分区
 */
public class UpgradeLink implements Cloneable {

	public boolean sysType = false; // 区分是app还是sys
	public int type;// 区分封装包的类型(windows mac) -- 判断分区 nvr ipc 板子
	public String downloadUri = ""; // 下载链接
	public String version = ""; // 封装包版本号
	public String description = ""; // 更新到的版本描述
	public String verName = ""; // 版本名称

	/**
	 * Copies each field by hand without super.clone(), so a new field must be added here or the
	 * copy keeps its default.
	 */
	@Override
	public UpgradeLink clone() {

		UpgradeLink newObj = new UpgradeLink();
		newObj.description = description;
		newObj.downloadUri = downloadUri;
		newObj.sysType = sysType;
		newObj.type = type;
		newObj.verName = verName;
		newObj.version = version;
		return newObj;
	}

}
