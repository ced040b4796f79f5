/*
 * Holds a camera MAC, a product name, an expiry time in Unix seconds and the seconds left, and
 * turns them into display values: a month-day-year date and whole days left.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.util.DateUtil;

/**
 *
 * 云相关实体类
 */
public class CloudServiceExpiredInfo {

    private String ipcMac;

    private long expireTime;//unix时间戳 单位秒

    private long leftSeconds;//距离过期时间剩余时间 单位秒

    private static final int ONE_DAY = 24 * 60 * 60;

    private String productName;

    public String getIpcMac()
    {
        return ipcMac;
    }

    public void setIpcMac(String ipcMac)
    {
        this.ipcMac = ipcMac;
    }

    public long getExpireTime()
    {
        return expireTime;
    }

    /**
     * Passes expireTime, in seconds, to DateUtil with the pattern MM-dd-yyyy.
     */
    public String getExpireDate()
    {
        return DateUtil.formatDate("MM-dd-yyyy", expireTime);
    }

    public void setExpireTime(long expireTime)
    {
        this.expireTime = expireTime;
    }

    /**
     * Integer division truncates, so 200000 seconds left gives 2 days and 86399 gives 0; any
     * negative count maps to -1.
     */
    public long getLeftDays()
    {
        if (leftSeconds < 0)
        {
            return -1;
        }
        return leftSeconds / ONE_DAY;
    }

    public void setLeftSeconds(long leftSeconds)
    {
        this.leftSeconds = leftSeconds;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }
}
