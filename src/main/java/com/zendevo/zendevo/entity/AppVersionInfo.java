package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * app版本对象
 * 
 * 
 */
public class AppVersionInfo implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	// app 显示名称
	private String _title;
	// 安卓手机的app的版本号
	private String _buildVersion;
	// 包名
	private String _packageName;
	// 描述
	private String _desc;
	// 升级的时间
	private String _releaseDate;
	// 是否强制升级
	private boolean _necessary;

	/**
	 * 无参构造方法
	 */
	public AppVersionInfo() {
		// Every string stays null and _necessary stays false, so an instance built this way reads
		// as an optional update.
		super();
	}

	/**
	 * 正常构造方法
	 */
	public AppVersionInfo(String desc, boolean necessary) {
		// Only the description and the force flag are set here; title, build version, package name
		// and release date stay null until their setters run.
		super();
		_desc = desc;
		_necessary = necessary;
	}

	/**
	 * 全参构造方法
	 */
	public AppVersionInfo(String title, String buildVersion, String packageName, String desc, String releaseDate,
			boolean necessary) {
		super();
		_title = title;
		_buildVersion = buildVersion;
		_packageName = packageName;
		_desc = desc;
		_releaseDate = releaseDate;
		// Strings are stored as given, so null arguments stay null and the getters will return
		// null.
		_necessary = necessary;
	}

	/**
	 * 内容和版本说明
	 * 
	 * @return String _desc
	 */
	public String get_desc() {
		return _desc;
	}

	/**
	 * 内容和版本说明
	 * 
	 * @param _desc
	 *            _desc to set
	 */
	public void set_desc(String _desc) {
		this._desc = _desc;
	}

	/**
	 * 是否强制更新
	 * 
	 * @return boolean _necessary
	 */
	public boolean is_necessary() {
		return _necessary;
	}

	/**
	 * 是否强制更新
	 * 
	 * @param _necessary
	 *            _necessary to set
	 */
	public void set_necessary(boolean _necessary) {
		this._necessary = _necessary;
	}

	/**
	 * 应用程序显示名称
	 * 
	 * @return String _title
	 */
	public String get_title() {
		return _title;
	}

	/**
	 * 应用程序显示名称
	 * 
	 * @param _title
	 *            _title to set
	 */
	public void set_title(String _title) {
		this._title = _title;
	}

	/**
	 * buildVersion 属性
	 * 
	 * @return String _buildVersion
	 */
	public String get_buildVersion() {
		return _buildVersion;
	}

	/**
	 * buildVersion 属性
	 * 
	 * @param _buildVersion
	 *            _buildVersion to set
	 */
	public void set_buildVersion(String _buildVersion) {
		this._buildVersion = _buildVersion;
	}

	/**
	 * packageName 属性
	 * 
	 * @return String _packageName
	 */
	public String get_packageName() {
		return _packageName;
	}

	/**
	 * packageName 属性
	 * 
	 * @param _packageName
	 *            _packageName to set
	 */
	public void set_packageName(String _packageName) {
		this._packageName = _packageName;
	}

	/**
	 * releaseDate 属性
	 * 
	 * @return String _releaseDate
	 */
	public String get_releaseDate() {
		return _releaseDate;
	}

	/**
	 * releaseDate 属性
	 * 
	 * @param _releaseDate
	 *            _releaseDate to set
	 */
	public void set_releaseDate(String _releaseDate) {
		this._releaseDate = _releaseDate;
	}

}
