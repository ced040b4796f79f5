/*
 * Describes one purchasable cloud service product: name, serial number, validity text, start and
 * end times, selection state, flags for recurring payment, default, activity and popup, a linked
 * camera MAC and name, download and forward links, images and a list of prices in currencies. Each
 * member is a plain field with a getter and setter, except the currency list, which is only
 * appended to.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 云服务产品
 */
public class CloudProductInfo {
	private String name;
	private String serialNo;
	private boolean isSelect;
	private String validDesc;
	private long startTime;
	private long endTime;
	//是否循环年付
	private String recurring = "0";

	private int defaultFlag = 0;

	private String activityFlag;
	private String popupFlag;
	private String activityCode;

	private String ipcMac;
	private String ipcName;

	/**
	 * The link fields start as empty strings rather than null, so a read before any setter gives
	 * ""; the setters do not check, so null can still be stored.
	 */
	private String downloadUrl = "";
	private int forwardType;
	private String forwardUrl = "";

	private String desc;
	private String liveBottomImgUrl;
	private String productListImgUrl;


	/**
	 * Created once at construction and never replaced inside this class, so getCurrencys always
	 * returns the same list instance.
	 */
	private List<CurrencyInfo> Currencys = new ArrayList<CurrencyInfo>();

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}
	
	public String getSerialNo() {
		return serialNo;
	}
	
	/**
	 * Returns the live list, not a copy, so edits by the caller change this product's prices.
	 */
	public List<CurrencyInfo> getCurrencys() {
		return Currencys;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	
	/**
	 * Appends one currency entry rather than replacing the list; this class offers no way to clear
	 * it except through the list returned by getCurrencys.
	 */
	public void setCurrencys(CurrencyInfo currencyInfo) {
		Currencys.add(currencyInfo);
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getValidDesc() {
		return validDesc;
	}
	
	public void setValidDesc(String validDesc) {
		this.validDesc = validDesc;
	}

	public String getRecurring() {
		return recurring;
	}

	public void setRecurring(String recurring) {
		this.recurring = recurring;
	}

	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public int getDefaultFlag() {
		return defaultFlag;
	}

	public String getActivityFlag() {
		return activityFlag;
	}

	public void setActivityFlag(String activityFlag) {
		this.activityFlag = activityFlag;
	}

	public String getPopupFlag() {
		return popupFlag;
	}

	public void setPopupFlag(String popupFlag) {
		this.popupFlag = popupFlag;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getIpcMac() {
		return ipcMac;
	}

	public void setIpcMac(String ipcMac) {
		this.ipcMac = ipcMac;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public int getForwardType()
	{
		return forwardType;
	}

	public void setForwardType(int forwardType)
	{
		this.forwardType = forwardType;
	}

	public String getForwardUrl()
	{
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl)
	{
		this.forwardUrl = forwardUrl;
	}

	public String getIpcName() {
		return ipcName;
	}

	public void setIpcName(String ipcName) {
		this.ipcName = ipcName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLiveBottomImgUrl()
	{
		return liveBottomImgUrl;
	}

	public void setLiveBottomImgUrl(String liveBottomImgUrl)
	{
		this.liveBottomImgUrl = liveBottomImgUrl;
	}

	public String getProductListImgUrl()
	{
		return productListImgUrl;
	}

	public void setProductListImgUrl(String productListImgUrl)
	{
		this.productListImgUrl = productListImgUrl;
	}
}
