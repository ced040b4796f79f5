/*
 * Groups cloud products under one name and type, with a free-tier flag, a product-kind flag and a
 * first-group flag, which by its field comment decides whether tier header titles show. Products
 * are appended one at a time and read back by position, as children of this group.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

public class CloudProductGroup {
	private String name;
	private String desc;
	private int type;
	private int freeType = 0; //0代表正常，1代表免费产品，基础版
	private boolean isCrv = false; //是否是Crv产品
	private boolean isFirst = false; //是否是购买第一个（云存储、AI+CRV），决定是否要显示高级版、基础版的任务标题头
	private List<CloudProductInfo> cloudInfos = new ArrayList<CloudProductInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public List<CloudProductInfo> getCloudInfos() {
		return cloudInfos;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Despite the setter name, appends one product rather than replacing the list; passing the
	 * same object twice adds it twice.
	 */
	public void setCloudInfos(CloudProductInfo cloudProductInfos) {
		cloudInfos.add(cloudProductInfos);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFreeType() {
		return freeType;
	}

	public void setFreeType(int freeType) {
		this.freeType = freeType;
	}

	public int getChildSize() {
		if (cloudInfos != null) {
			return cloudInfos.size();
		}
		return 0;
	}

	/**
	 * Checks no bounds: a position outside 0 to size minus 1 throws IndexOutOfBoundsException from
	 * List.get.
	 */
	public CloudProductInfo getChild(int positon) {
		if (cloudInfos != null)
			return cloudInfos.get(positon);
		return null;
	}

	public boolean isCrv() {
		return isCrv;
	}

	public void setCrv(boolean isCrv) {
		this.isCrv = isCrv;
	}

	public boolean isFirst()
	{
		return isFirst;
	}

	public void setFirst(boolean isFirst)
	{
		this.isFirst = isFirst;
	}


}
