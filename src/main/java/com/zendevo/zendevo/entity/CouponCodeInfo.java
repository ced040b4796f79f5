/*
 * Carries coupon code details as public fields: the code, its service, type, discount, currency
 * and amounts, plus an error code that is non-zero on a system error.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠码信息类（云相关）
 */
public class CouponCodeInfo implements Serializable {

    /**
     * 优惠码分类（01组合优惠码，02折扣优惠码，03体验优惠码）
     */
    public static final int TYPE_COMBO = 1;
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_EXPERIENCE = 3;

    //服务编号
	public String serialNo;
	//服务名
	public String serialName;
	//优惠码
	public String couponCode;
	//优惠码id
	public long id = -1;
	//优惠码分类
	public int type;
	public int recurring;
	//优惠码有效期
	public String currencyDesc;
	//优惠码折扣
	public String percent;
	//货币
	public String defaultCurrency;
	//错误码，当系统错误时，不为0
	public int errorCode;
	//优惠金额列表
	public ArrayList<AmountInfo> amoutListMap = new ArrayList<AmountInfo>();

	/**
	 * Leaves id at -1 and the amount list empty until the fields are filled in.
	 */
	public CouponCodeInfo(){}

}
